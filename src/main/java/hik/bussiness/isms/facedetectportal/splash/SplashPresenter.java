/*
 * Login operations that the splash screen requests, answered through SplashView.
 */
package hik.bussiness.isms.facedetectportal.splash;

public interface SplashPresenter {
    void login(String mobile, String ticket);
    void autoLogin(String hikofSessionTicket, String sessionID);
}
