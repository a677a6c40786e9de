/*
 * Lets the view submit the old password, the new password and the modify id.
 */
package hik.bussiness.isms.facedetectportal.setting.password;

/**
 * 修改密码Presenter的协议
 */
public interface PasswordChangePresenterContract {
	void changePassword(String oldPwd, String newPwd, String modifyId);
}
