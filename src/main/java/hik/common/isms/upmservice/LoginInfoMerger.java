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
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) throws Exception {
        // fills the login info with the four results and passes the same instance on
        LoginInfo info = this.loginInfo;
        // Mutates the instance given to the constructor, so every apply returns the same object.
        RemoteUPMDataSource.mergeLoginInfo(info, (Boolean) obj, (Boolean) obj2, (Boolean) obj3, (Boolean) obj4);
        return info;
    }
}
