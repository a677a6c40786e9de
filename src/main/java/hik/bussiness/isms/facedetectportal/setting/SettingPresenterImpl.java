/*
 * Backs the settings screen. logout sends a sign-out request through the remote login source with
 * empty callbacks, so neither success nor failure reaches the view. loadUserInfo reads the cached
 * person name and phone number synchronously and hands them to showUserInfo.
 */
package hik.bussiness.isms.facedetectportal.setting;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.remote.Callback;
import hik.bussiness.isms.facedetectportal.remote.LoginDataSource;
import hik.bussiness.isms.facedetectportal.remote.RemoteLoginDataSource;
import hik.common.isms.corewrapper.ApiException;

public class SettingPresenterImpl implements SettingPresenter{

    private SettingView view;
    private LoginDataSource repository;

    public SettingPresenterImpl(SettingView view) {
        this.view = view;
        repository = new RemoteLoginDataSource();
        // The repository is assigned before the view gets the presenter, so logout can be called
        // right away.
        this.view.setPresenter(this);
    }

    @Override
    public void logout() {
        repository.logout(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean item) {
            }

            @Override
            public void onError(ApiException ex) {
            }
        });
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        PortalInfoCache cache = PortalInfoCache.getInstance();
        view.showUserInfo(cache.getPersonName(),cache.getPhoneNum());
    }
}
