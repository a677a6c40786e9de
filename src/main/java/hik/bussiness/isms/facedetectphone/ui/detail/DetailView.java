package hik.bussiness.isms.facedetectphone.ui.detail;

import com.bumptech.glide.load.model.GlideUrl;

import hik.common.isms.basic.base.BaseView;

/**
 * 展示人脸图片的界面
 */

public interface DetailView extends BaseView<DetailPresenter> {

    /**
     * Fragment是否依附于activity
     */
    boolean isActive();

    /**
     * 显示错误信息
     */
    void showError(int code, String message);

    /**
     * 控制加载提示
     */
    void setLoadingIndicator(boolean active);

    /**
     * 页面展示数据
     */
    void showFaceImage(GlideUrl glideUrl);

}
