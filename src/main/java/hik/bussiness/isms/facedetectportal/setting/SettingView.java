package hik.bussiness.isms.facedetectportal.setting;

import hik.common.isms.basic.base.BaseView;

/**
 * 设置页面视图类
 */
public interface SettingView extends BaseView<SettingPresenter> {
    /**
     * 显示信息
     */
    void showUserInfo(String name,String phone);

}
