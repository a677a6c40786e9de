package hik.common.isms.upmservice;

import hik.common.isms.upmservice.bean.LoginInfo;

import io.reactivex.functions.Function4;

/**
 * Raw Function4, so every argument is cast to Boolean; any other type throws ClassCastException
 * here.
 */
public final class LoginInfoMerger implements Function4 {
    public final LoginInfo loginInfo;

    public LoginInfoMerger(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    @Override
    public final Object apply(Object systemMenusLoaded, Object productsLoaded, Object menusFiltered,
                              Object keepAliveStarted) throws Exception {
        // fills the login info with the four results and passes the same instance on
        // Mutates the instance given to the constructor, so every apply returns the same object.
        RemoteUPMDataSource.mergeLoginInfo(loginInfo, (Boolean) systemMenusLoaded, (Boolean) productsLoaded,
                (Boolean) menusFiltered, (Boolean) keepAliveStarted);
        return loginInfo;
    }
}
