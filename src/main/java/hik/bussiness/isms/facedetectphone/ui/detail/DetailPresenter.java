package hik.bussiness.isms.facedetectphone.ui.detail;

/**
 * Listens to user actions from the UI ({@link DetailView}) and retrieves the data.
 */

public interface DetailPresenter {
    /**
     * 获取人脸图片
     */
    void load();
}
