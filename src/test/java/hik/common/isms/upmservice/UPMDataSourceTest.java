/*
 * Drives the login data source from UPMDataSourceInjection against a PlatformServer started fresh
 * for each test, and checks both the callbacks it fires and the session left in the
 * HiCoreServerClient singleton. setUp swaps the RxJava io and Android main schedulers for
 * trampolines, so every data-source call has run its callbacks before it returns and a test can
 * assert on the next line. Each test records callbacks in a LoginResult or Result and then reads
 * their fields. tearDown clears the shared account, stops the server and resets the scheduler
 * hooks, so nothing carries into the next test. The last test checks PasswordUtils directly,
 * without the server.
 */
package hik.common.isms.upmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.isms.upmservice.util.PasswordUtils;
import hik.stub.server.PlatformServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login service's jobs through UPMDataSourceInjection against the stand-in platform server:
 * password login (plain-digest and RSA users, captcha), auto-login, password change and reset.
 */
@RunWith(RobolectricTestRunner.class)
public class UPMDataSourceTest {
    /**
     * Replaced in every setUp; its port is read back from it, so no test hard-codes one.
     */
    private PlatformServer server;
    private String port;
    private UPMDataSource upm;

    /** What a LoginCallback heard (HiCoreServerClientTest logs in with it too). */
    public static final class LoginResult implements UPMDataSource.LoginCallback {
        /**
         * Fields start null or false, so a null code means neither failure callback ran; success
         * and ticket are set only by onLoginSuccess.
         */
        String ticket;
        Integer code;
        boolean showVerifyCode;
        String modifyPswId;
        public boolean success;

        @Override
        public void onLoginSuccess(String autoLoginTicket, int userType) {
            success = true;
            ticket = autoLoginTicket;
        }

        @Override
        public void onLoginFailed(int code, String reason, boolean showVerifyCode,
                                  int pswCriticalErrorNum, long pswLeftTime) {
            // Only the code and the verify-code flag are kept; the error count and the time left
            // are dropped.
            this.code = code;
            this.showVerifyCode = showVerifyCode;
        }

        @Override
        public void onLoginError(int loginStatus, String message, String remainPswErrorNum) {
            // The status shares the code field with onLoginFailed, and the third argument is kept
            // as modifyPswId, which firstLoginAsksForReset passes back to modifyPassword.
            code = loginStatus;
            modifyPswId = remainPswErrorNum;
        }
    }

    /**
     * value stays null after onError and code stays null after onSuccess, so a test can tell which
     * callback ran.
     */
    static final class Result<T> implements UPMDataSource.ResultCallback<T> {
        T value;
        Integer code;

        @Override
        public void onError(int code, String message) {
            this.code = code;
        }

        @Override
        public void onSuccess(T result) {
            value = result;
        }
    }

    @Before
    public void setUp() throws Exception {
        // the data source's io / main hops run in line, so each call has answered when it returns
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // A new server per test keeps its issued tickets, expired tickets and captcha from leaking
        // between tests.
        server = PlatformServer.start(0);
        port = String.valueOf(server.getPort());
        upm = UPMDataSourceInjection.provideDataSourceFactory();
    }

    @After
    public void tearDown() {
        // The client is a singleton that outlives the test, and wrongPasswordFails asserts that no
        // account is set, so the account must be cleared here.
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server.stop();
        // Resetting puts the default schedulers back, so the trampoline hooks do not reach other
        // test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private LoginResult login(String user, String password, String captcha) {
        LoginResult result = new LoginResult();
        // With the schedulers trampolined, result is already filled when upm.login returns.
        upm.login(user, password, captcha, true, "127.0.0.1", port, result);
        return result;
    }

    private Result<Boolean> modifyPassword(String oldPassword, String newPassword, String modifyPswId) {
        Result<Boolean> result = new Result<>();
        upm.modifyPassword(oldPassword, newPassword, modifyPswId, "127.0.0.1", port, result);
        return result;
    }

    /** The calls that do not retry with the other scheme read it from the prefs. */
    private void useHttp() {
        // commit writes synchronously, so the scheme is stored before the next data-source call
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ISUPM_SERVICE_SP_DATA", Context.MODE_PRIVATE)
                .edit().putString("UPM_NET_PROTOCOL", "http").commit();
    }

    @Test
    public void passwordLoginOpensTheSession() {
        LoginResult result = login("admin", "Admin#2024", "");

        assertTrue(result.success);
        assertNotNull(result.ticket);
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        // The expected address is built from the loopback host and the server's port, with the
        // http scheme and the /isupm/ path.
        assertEquals("http://127.0.0.1:" + port + "/isupm/", account.getPlatformAddress());
        assertNotNull(account.getCTGT());
        assertTrue(upm.getSystemManageMenuList().contains("isfd_personmanage"));
    }

    @Test
    public void wrongPasswordFails() {
        LoginResult result = login("admin", "Admin#2025", "");

        assertFalse(result.success);
        // The same code comes back in passwordChangeTakesTheNewPasswordAndEndsTheSession when the
        // old password is tried after the change.
        assertEquals(Integer.valueOf(112201735), result.code);
        assertNull(HiCoreServerClient.getInstance().getAccountInfo());
    }

    @Test
    public void domainUserLogsInWithRsaPassword() {
        assertTrue(login("domain", "Domain#2024", "").success);
    }

    @Test
    public void captchaFromTheImageUnlocksLogin() {
        LoginResult first = login("checker", "Checker#2024", "");
        // The first attempt, sent with an empty captcha, fails and asks for a verify code.
        assertEquals(Integer.valueOf(112201756), first.code);
        assertTrue(first.showVerifyCode);

        Result<Bitmap> image = new Result<>();
        // The 120 by 40 image is requested before the code is read back from the server for the
        // second login.
        upm.getVerifyCode("checker", 120, 40, "127.0.0.1", port, image);
        assertNotNull(image.value);

        assertTrue(login("checker", "Checker#2024", server.lastCaptchaCode()).success);
    }

    @Test
    public void autoLoginWithValidTicket() {
        useHttp();
        LoginResult result = new LoginResult();
        upm.autoLogin("admin", server.issueTicket("admin"), "127.0.0.1", port, result);

        assertTrue(result.success);
        assertNotNull(HiCoreServerClient.getInstance().getAccountInfo().getCTGT());
    }

    @Test
    public void autoLoginWithExpiredTicketFails() {
        useHttp();
        String ticket = server.issueTicket("admin");
        // The ticket was issued before expiry, so the failure comes from expiry alone.
        server.expireTickets();
        LoginResult result = new LoginResult();
        upm.autoLogin("admin", ticket, "127.0.0.1", port, result);

        assertFalse(result.success);
        assertEquals(Integer.valueOf(112201760), result.code);
    }

    @Test
    public void passwordChangeTakesTheNewPasswordAndEndsTheSession() {
        assertTrue(login("admin", "Admin#2024", "").success);

        Result<Boolean> changed = modifyPassword("Admin#2024", "Changed#2025", null);

        // Success is reported as Boolean.TRUE, and the session the login opened is gone.
        assertEquals(Boolean.TRUE, changed.value);
        assertNull(HiCoreServerClient.getInstance().getAccountInfo());
        // The old password now fails with the same code a wrong password gets.
        assertEquals(Integer.valueOf(112201735), login("admin", "Admin#2024", "").code);
        assertTrue(login("admin", "Changed#2025", "").success);
    }

    @Test
    public void firstLoginAsksForReset() {
        LoginResult first = login("newbie", "Newbie#2024", "");
        // The first login fails with this code and hands back an id that the reset call needs.
        assertEquals(Integer.valueOf(112201754), first.code);
        assertNotNull(first.modifyPswId);

        Result<Boolean> reset = modifyPassword("Newbie#2024", "Renewed#2025", first.modifyPswId);

        assertEquals(Boolean.TRUE, reset.value);
        assertTrue(login("newbie", "Renewed#2025", "").success);
    }

    @Test
    public void passwordLevelFollowsLengthUserNameAndCharacterKinds() {
        // Cases in order: seven characters is level 0, a password holding the user name reversed
        // is 0, ten lowercase letters is 0, lowercase with digits is 1, adding uppercase is 2, and
        // adding a symbol is 3.
        assertEquals(0, PasswordUtils.checkPasswordLevel("admin", "Ab1#xyz"));
        assertEquals(0, PasswordUtils.checkPasswordLevel("admin", "Nimda#2024x"));
        assertEquals(0, PasswordUtils.checkPasswordLevel("admin", "abcdefghij"));
        assertEquals(1, PasswordUtils.checkPasswordLevel("admin", "abcdef1234"));
        assertEquals(2, PasswordUtils.checkPasswordLevel("admin", "Abcdef1234"));
        assertEquals(3, PasswordUtils.checkPasswordLevel("admin", "Abcdef#1234"));
        // A space counts as unsupported, while a tilde is accepted.
        assertTrue(PasswordUtils.containsUnsupportedChar("Abc def#1"));
        assertFalse(PasswordUtils.containsUnsupportedChar("Abc~def#1"));
    }
}
