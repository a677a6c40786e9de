/*
 * Uploads a captured face picture for the signed-in account and reports the outcome to the view
 * that created it. The constructor takes the data source, registers itself with the view through
 * setPresenter, and reads the person id and account name once. Each later onFaceCaptured call
 * sends the bytes with those stored identifiers. The view is touched only while isActive is true:
 * the loading indicator is switched on before the upload, and off again in whichever callback
 * follows, together with an error message or the success path.
 */
package hik.bussiness.isms.facedetectphone.facedetect.gatherface;

import com.gxlog.GLog;

import hik.bussiness.isms.facedetectphone.utils.ErrorDescUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.facedetect.remote.FaceDetectCallback;
import hik.common.isms.facedetect.remote.FaceDetectDataSource;
import hik.common.isms.facedetect.remote.FaceDetectDataSources;

/**
 * Function:人脸采集Presenter
 */
public class GatherFacePresenter implements FaceCaptureCallback {

    private static final String TAG = "e";

    /**
     * Stays empty if getAccountInfo returns null in the constructor, and uploads are then sent
     * with empty identifiers.
     */
    private String personId = "";
    private String accountName = "";
    private final GatherFaceView view;
    private final FaceDetectDataSource uploadService;

    public GatherFacePresenter(GatherFaceView view) {
        this.view = view;
        uploadService = FaceDetectDataSources.getDataSource();
        // Registering here gives the view its callback right away, so its buttons can forward a
        // capture as soon as construction ends.
        view.setPresenter(this);

        HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        if (accountInfo != null) {
            personId = accountInfo.getPersonId();
            accountName = accountInfo.getAccountName();
        }
    }

    @Override
    public void onFaceCaptured(byte[] facePicData) {
        // Null or empty bytes are logged and dropped before the loading indicator is shown, so no
        // indicator is left open.
        if (facePicData == null || facePicData.length == 0) {
            GLog.e(TAG, "uploadFacePicture() fail facePicData is null");
            return;
        }
        GLog.d(TAG, "uploadFacePicture() facePicData.length = " + facePicData.length);
        if (view.isActive()) {
            view.setLoadingIndicator(true);
        }
        uploadService.uploadFacePicture(personId, accountName, facePicData,
                new FaceDetectCallback<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (view.isActive()) {
                            view.setLoadingIndicator(false);
                            // The raw error code goes to the view so it can branch on it; the text
                            // is built by ErrorDescUtils from the code and the exception message.
                            view.showError(e.getErrorCode(),
                                    ErrorDescUtils.getErrorDesc(e.getErrorCode(), e.getMessage()));
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (view.isActive()) {
                            view.setLoadingIndicator(false);
                            // Success is reported through the view's onRetry, which that view uses
                            // as its upload-succeeded step.
                            view.onRetry();
                        }
                    }
                });
    }
}
