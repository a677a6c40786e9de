package hik.bussiness.isms.facedetectportal.setting;

/**
 * 设置界面业务代理类
 *
 */
public interface SettingPresenter {
    /**
     * 登出
     */
    void logout();
}
