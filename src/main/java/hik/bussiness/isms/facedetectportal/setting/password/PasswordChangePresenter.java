/*
 * Presenter that reads the server address and port from the shared portal cache and sends the
 * change through a remote login data source. It then relays the outcome to the view. Each callback
 * first asks the view whether it is still active and drops the result if not.
 */
package hik.bussiness.isms.facedetectportal.setting.password;

import android.text.TextUtils;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.remote.ErrorDesc;
import hik.bussiness.isms.facedetectportal.remote.LoginDataSource;
import hik.bussiness.isms.facedetectportal.remote.RemoteLoginDataSource;
import hik.common.isms.upmservice.UPMDataSource;

/**
 * 修改密码的Presenter
 */
public class PasswordChangePresenter implements PasswordChangePresenterContract {
	//修改密码的view
	private PasswordChangeContractView view;
	//数据源，负责处理业务逻辑
	private LoginDataSource model;

	public PasswordChangePresenter(PasswordChangeContractView view) {
		this.view = view;
		this.model = new RemoteLoginDataSource();
		// Registering here gives the view the presenter that its submit method calls.
		this.view.setPresenter(this);
	}

	/**
	 * 修改密码
	 */
	@Override
	public void changePassword(String oldPwd, String newPwd, String modifyId) {
		String serverAddress = PortalInfoCache.getInstance().getServerAddress();
		String serverPort = PortalInfoCache.getInstance().getServerPort();
		//业务逻辑放进model里
		model.modifyPassword(oldPwd, newPwd, modifyId, serverAddress, serverPort, new UPMDataSource.ResultCallback<Boolean>() {
			@Override
			public void onError(int errorCode, String msg) {
				if (view.isActive()) {
					// A non-empty friendly description for the HTTP error code replaces the server
					// message; otherwise the server message is shown unchanged.
					String friendErrMsg = ErrorDesc.describeHttpError(errorCode);
					if (!TextUtils.isEmpty(friendErrMsg)) {
						msg = friendErrMsg;
					}
					//修改密码失败
					view.showError(msg);
				}
			}

			@Override
			public void onSuccess(Boolean result) {
				// Only a true result counts as success; a false result leads to no view call.
				if (view.isActive() && result) {
					//修改密码成功
					view.onChangeSuccess();
				}
			}
		});
	}
}
