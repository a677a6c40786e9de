package hik.bussiness.isms.facedetectportal.login;

import android.graphics.Bitmap;

import hik.common.isms.basic.base.BaseView;

/**
 * 登录页面视图接口
 */
public interface LoginView extends BaseView<LoginPresenter> {

    /**
     * 如果activity已销毁，则presenter不进行页面操作
     */
    boolean isActive();

    /**
     * 资源错误提示
     *
     * @param errMsg 错误信息
     */
    void showError(String errMsg);

    /**
     * 请求结果
     *
     * @param isSuccess 是否成功
     */
    void showLoginResult(boolean isSuccess);

    /**
     * 填上用户账号
     */
    void fillAccount(String account);

    /**
     * activity 控制进度
     */
    void setLoadingIndicator(boolean active);

    /**
     * 显示验证码
     * @param bitmap 验证码图片bitmap
     */
    void showCaptcha(Bitmap bitmap);

    /**
     * 显示验证码校验失败
     * @param errorDesc 验证码错误说明
     * @param verifyCodeKey key
     */
    void showCaptchaError(String errorDesc,String verifyCodeKey);

    /**
     * 显示人员管理入口
     * @param isShowPersonManage 是否显示人员管理入口
     */
    void showPersonManageEntry(boolean isShowPersonManage);
}
