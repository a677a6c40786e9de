package hik.bussiness.isms.facedetectportal.login;

/**
 * 登录presenter接口
 **/

public interface LoginPresenter {

    /**
     * 密码登录
     **/
    void login(String userName, String pswd);

    /**
     * 密码+验证码登录
     *
     * @param userName   用户名
     * @param pswd       密码
     * @param verifyCode 验证码
     */
    void loginWithVerifyCode(String userName, String pswd, String verifyCode);

    /**
     * 刷新图形验证码
     *
     * @param userName 用户名
     */
    void refreshVerifyCode(String userName);

    /**
     * 验证码登录
     *
     * @param phoneNum   手机号
     * @param verifyCode 验证码
     */
    void loginByPhone(String phoneNum, String verifyCode);


    /**
     * 获取验证码
     * @param phoneNum 手机号
     * **/
    void requestVerifyCode(String phoneNum);

}
