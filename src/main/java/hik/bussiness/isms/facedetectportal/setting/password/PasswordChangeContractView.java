/*
 * Declares what the presenter may call on the password view: an activity check, error display and
 * success handling.
 */
package hik.bussiness.isms.facedetectportal.setting.password;

import hik.common.isms.basic.base.BaseView;

/**
 * 修改密码的View的协议
 */
public interface PasswordChangeContractView extends BaseView<PasswordChangePresenterContract> {
	boolean isActive();

	void showError(String msg);

	void onChangeSuccess();
}
