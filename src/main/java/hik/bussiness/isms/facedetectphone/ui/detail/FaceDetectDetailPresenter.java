/*
 * Fetches the signed-in user's face picture in two asynchronous steps: queryPictureUrl for the
 * picture address, then getGlideUrl for a loadable URL. Each outcome is reported to DetailView.
 * personId and accountName are read once from HiCoreServerClient in the constructor and stay null
 * if no account exists at that moment. Every callback checks view.isActive before touching the
 * view, and error codes are turned into text by ErrorDescUtils.
 */
package hik.bussiness.isms.facedetectphone.ui.detail;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

import hik.bussiness.isms.facedetectphone.utils.ErrorDescUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.facedetect.remote.FaceDetectCallback;
import hik.common.isms.facedetect.remote.FaceDetectDataSource;
import hik.common.isms.facedetect.remote.FaceDetectDataSources;

public class FaceDetectDetailPresenter implements DetailPresenter {

    private final FaceDetectDataSource faceDetectService;
    private final DetailView view;
    private String personId;
    private String accountName;

    public FaceDetectDetailPresenter(DetailView view) {
        // A null view is rejected at once, since the constructor itself and every callback call
        // into it.
        if (view == null) {
            throw new RuntimeException("FaceDetectDetailPresenter's view is null");
        }
        this.view = view;
        // 初始化presenter时注入本presenter到view
        this.view.setPresenter(this);

        faceDetectService = FaceDetectDataSources.getDataSource();

        HiAccount accountINfo = HiCoreServerClient.getInstance().getAccountInfo();
        if (accountINfo != null) {
            personId = accountINfo.getPersonId();
            // 已登录账号
            accountName = accountINfo.getAccountName();
        }
    }

    /**
     * 根据图片地址，获取图片
     * @param url 图片地址
     */
    private void loadFaceImage(final String url) {

        // On error, a non-null url built from the picture address is passed on, so the fragment keeps the image layout
        // instead of showing the capture prompt.
        faceDetectService.getGlideUrl(url, new FaceDetectCallback<GlideUrl>() {
            @Override
            public void onError(ApiException e) {
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                    view.showFaceImage(new GlideUrl(url));
                    view.showError(e.getErrorCode(), ErrorDescUtils.getErrorDesc(e.getErrorCode(), e.getMessage()));
                }
            }

            @Override
            public void onSuccess(GlideUrl result) {
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                    // result is passed on as given; a null result would also switch the fragment
                    // to the capture prompt.
                    view.showFaceImage(result);
                }
            }
        });
    }

    @Override
    public void load() {
        // The indicator stays on across both steps and is turned off in whichever callback ends
        // the chain.
        view.setLoadingIndicator(true);

        // 获取图片地址
        faceDetectService.queryPictureUrl(personId, accountName, new FaceDetectCallback<String>() {
            @Override
            public void onError(ApiException e) {
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                    // A failed address query shows the capture prompt instead of an image.
                    view.showFaceImage(null);
                    view.showError(e.getErrorCode(), ErrorDescUtils.getErrorDesc(e.getErrorCode(), e.getMessage()));
                }
            }

            @Override
            public void onSuccess(String result) {
                if (view.isActive()) {
                    // An empty address means no picture is stored: the prompt is shown with no
                    // error, and the second step is skipped.
                    if (TextUtils.isEmpty(result)) {
                        view.setLoadingIndicator(false);
                        view.showFaceImage(null);
                    } else {
                        loadFaceImage(result);
                    }
                }
            }
        });
    }
}
