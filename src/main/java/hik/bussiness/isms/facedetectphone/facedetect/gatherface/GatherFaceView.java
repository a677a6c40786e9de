/*
 * Declares the face-gathering view contract, typed with FaceCaptureCallback, plus activity, error,
 * retry and loading hooks.
 */
package hik.bussiness.isms.facedetectphone.facedetect.gatherface;

import hik.common.isms.basic.base.BaseView;

public interface GatherFaceView extends BaseView<FaceCaptureCallback> {

    boolean isActive();

    void showError(int code, String msg);

    void onRetry();

    void setLoadingIndicator(boolean b);
}
