/*
 * Contract for the screen side: it reports whether the screen is in the foreground and receives
 * the login outcome.
 */
package hik.bussiness.isms.facedetectportal.splash;

import hik.common.isms.basic.base.BaseView;

public interface SplashView extends BaseView<SplashPresenter> {

    boolean isActive();

    void onLoginResult(String errorMessage, boolean success, boolean showPersonManageMenu);
}
