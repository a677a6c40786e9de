/*
 * Receives one request's result: the value, or an ApiException on failure.
 */
package hik.bussiness.isms.facedetectportal.remote;

import hik.common.isms.corewrapper.ApiException;

public interface Callback<T> {
    void onSuccess(T t);

    void onError(ApiException e);
}
