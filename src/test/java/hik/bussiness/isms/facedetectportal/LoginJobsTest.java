/*
 * Exercises the portal's login screen under the shared set-up of PortalTestSupport: the server is
 * bound, the agreement is accepted and phone login is the starting mode. Password tests switch to
 * the account form through accountLogin and read the captcha the server issued. Phone tests read
 * the SMS code the server recorded. Each test checks the field errors, toasts and PortalInfoCache
 * state the screen leaves. The forced change test goes from the login screen to the password
 * change screen and back, then logs in again with the new password.
 */
package hik.bussiness.isms.facedetectportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import hik.bussiness.isms.facedetectportal.login.LoginActivity;
import hik.bussiness.isms.facedetectportal.main.MainActivity;
import hik.bussiness.isms.facedetectportal.setting.password.PasswordChangeActivity;
import hik.hui.edittext.HuiExtendEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.MessageFormat;

/** Login by password (A8) and by phone (A9), the forced password change (A11). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends PortalTestSupport {

    /**
     * setUpPortal leaves phone login as the mode, so one click of the switch shows the user name
     * and password form.
     */
    private LoginActivity accountLogin() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.userTypeChange);
        return login;
    }

    /**
     * Reads the error text the screen set on the field, or null when none was set.
     */
    private static CharSequence error(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getError();
    }

    @Test
    public void passwordLoginAnswersTheCaptchaAndOpensThePersonMenu() {
        LoginActivity login = accountLogin();
        type(login, R.id.user_name_edit, "checker");
        type(login, R.id.password_edit, "Checker#2024");
        click(login, R.id.login_in_button);
        // The first attempt starts nothing; the server then asks for a captcha, whose code is read
        // back from the server and typed in.
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.verify_code_edit, server.lastCaptchaCode());
        click(login, R.id.login_in_button);
        MainActivity main = follow(login, MainActivity.class);
        // A password login asks the main screen to show the person menu; the phone login test
        // checks the opposite with a default of true.
        assertTrue(main.getIntent().getBooleanExtra("portal_show_person_manage_menu", false));
        assertFalse(PortalInfoCache.getInstance().isPhoneLoginType());
        assertEquals("checker", PortalInfoCache.getInstance().getUserName());
    }

    @Test
    public void passwordLoginRejectsEmptyShortAndWrongInput() {
        LoginActivity login = accountLogin();
        click(login, R.id.login_in_button);
        assertEquals(string(R.string.isms_facedetectportal_login_name_empty), error(login, R.id.user_name_edit));
        type(login, R.id.user_name_edit, "admin");
        click(login, R.id.login_in_button);
        assertEquals(string(R.string.isms_facedetectportal_login_password_empty), error(login, R.id.password_edit));
        // A four-letter password is refused by the screen itself before any request.
        type(login, R.id.password_edit, "abcd");
        click(login, R.id.login_in_button);
        assertEquals(string(R.string.isms_facedetectportal_login_error_invalid_password), error(login, R.id.password_edit));
        type(login, R.id.password_edit, "Wrong#2024");
        click(login, R.id.login_in_button);
        assertNull(shadowOf(login).getNextStartedActivity());
        // A wrong password gives the retry toast formatted with 4 and stores no auto-login ticket.
        assertEquals(MessageFormat.format(string(R.string.isms_facedetectportal_user_psd_wrong_how_retry), 4), toastText());
        assertEquals("", PortalInfoCache.getInstance().getAutoLoginTicket());
    }

    @Test
    public void phoneLoginWithTheSmsCodeOpensTheMainScreen() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone_num_edit, "13800000001");
        click(login, R.id.verify_num_text);
        assertNotNull(server.lastSmsCode());
        // Once a code is sent, the send button stays disabled.
        assertFalse(login.findViewById(R.id.verify_num_text).isEnabled());
        type(login, R.id.verify_num_edit, server.lastSmsCode());
        click(login, R.id.login_in_button);
        MainActivity main = follow(login, MainActivity.class);
        assertFalse(main.getIntent().getBooleanExtra("portal_show_person_manage_menu", true));
        PortalInfoCache cache = PortalInfoCache.getInstance();
        assertTrue(cache.isPhoneLoginType());
        assertEquals("13800000001", cache.getPhoneNum());
        assertFalse(cache.getAutoLoginTicket().isEmpty());
    }

    @Test
    public void phoneLoginNeedsTheAgreementAValidNumberAndTheCode() {
        // This overrides the accepted agreement from setUpPortal, so the first code request is
        // blocked with a toast and no SMS is sent.
        PortalInfoCache.getInstance().setAllowPrivate(false);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone_num_edit, "13800000001");
        click(login, R.id.verify_num_text);
        assertNull(server.lastSmsCode());
        assertEquals(string(R.string.isms_facedetectportal_please_allow_aggrement), toastText());
        // Ticking the box writes the acceptance straight into the cache.
        click(login, R.id.agreeCheckBox);
        assertTrue(PortalInfoCache.getInstance().isAllowPrivate());
        type(login, R.id.phone_num_edit, "12345");
        click(login, R.id.verify_num_text);
        assertEquals(string(R.string.isms_facedetectportal_login_invalid_phone_num), error(login, R.id.phone_num_edit));
        type(login, R.id.phone_num_edit, "13800000001");
        // Logging in with an empty code field is refused on the spot, and still no SMS code was
        // ever issued.
        click(login, R.id.login_in_button);
        assertEquals(string(R.string.isms_facedetectportal_login_verify_num_empty), error(login, R.id.verify_num_edit));
        assertNull(server.lastSmsCode());
    }

    @Test
    public void firstLoginForcesAPasswordChangeAndTheNewOneLogsIn() {
        LoginActivity login = accountLogin();
        type(login, R.id.user_name_edit, "newbie");
        type(login, R.id.password_edit, "Newbie#2024");
        click(login, R.id.login_in_button);
        // The first login of this user shows a dialog whose confirm button leads to the password
        // change screen.
        clickInDialog(string(R.string.isms_facedetectportal_confirm));
        PasswordChangeActivity change = follow(login, PasswordChangeActivity.class);
        assertTrue(change.findViewById(R.id.firstChangeTip).isShown());
        newPassword(change, R.id.edt_pswd_origin, "Newbie#2024");
        newPassword(change, R.id.edt_pswd_new, "Fresh#Pass2025");
        newPassword(change, R.id.edt_pswd_new_repeat, "Fresh#Pass2025");
        // The strength label fills in once a new password is entered.
        assertFalse(((TextView) change.findViewById(R.id.txt_level_pswd_name)).getText().toString().isEmpty());
        click(change, R.id.confirmButton);
        // A successful change returns to the login screen, which opens in phone mode again and
        // needs the switch before the new password is typed.
        LoginActivity again = follow(change, LoginActivity.class);
        click(again, R.id.userTypeChange);
        type(again, R.id.user_name_edit, "newbie");
        type(again, R.id.password_edit, "Fresh#Pass2025");
        click(again, R.id.login_in_button);
        follow(again, MainActivity.class);
    }

    private static void newPassword(PasswordChangeActivity change, int id, String text) {
        ((HuiExtendEditText) change.findViewById(id)).getEditText().setText(text);
    }
}
