/*
 * Reports an asynchronous result as either a value or an ApiException.
 */
package hik.common.isms.facedetect.remote;

import hik.common.isms.corewrapper.ApiException;

public interface FaceDetectCallback<T> {

  void onSuccess(T t);

  void onError(ApiException e);
}
