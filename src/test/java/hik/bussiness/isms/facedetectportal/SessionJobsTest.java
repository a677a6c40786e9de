/*
 * Drives the portal's session screens under Robolectric against the server inherited from
 * PortalTestSupport: the settings screen reached from the main screen, logout, the notice shown
 * when keep-alive fails, and the two about pages. Tests that need a phone login first call
 * phoneSession, which writes the login fields into the PortalInfoCache singleton and an HiAccount
 * into the HiCoreServerClient singleton. Logout and a lost session are both expected to leave the
 * cached auto-login ticket empty. Each test launches one activity, acts on its views, then follows
 * the activity it started.
 */
package hik.bussiness.isms.facedetectportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;

import hik.bussiness.isms.facedetectportal.login.LoginActivity;
import hik.bussiness.isms.facedetectportal.main.MainActivity;
import hik.bussiness.isms.facedetectportal.setting.AboutWebActivity;
import hik.bussiness.isms.facedetectportal.setting.SettingActivity;
import hik.bussiness.isms.facedetectportal.setting.password.PasswordChangeActivity;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** Settings and logout (A12), the session-lost notice (A13), the about pages (A3). */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends PortalTestSupport {

    /** A phone login's session, as the login screen leaves it. */
    private void phoneSession() {
        PortalInfoCache cache = PortalInfoCache.getInstance();
        cache.setPhoneLoginType(true);
        cache.setPhoneNum("13800000002");
        cache.setUserName("13800000002");
        cache.setPersonName("Guard");
        // The ticket is issued by the local server, so the session starts with a ticket the server
        // knows; both logout paths below assert it is later reset to an empty string.
        cache.setAutoLoginTicket(server.issueTicket("guard"));
        HiAccount account = new HiAccount();
        // Points the account's CAS address at the local server's port, with a trailing slash, so
        // the client's calls in these tests reach that server.
        account.setCasAddress("http://127.0.0.1:" + server.getPort() + "/");
        account.setCTGT("TGT-unknown");
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    @Test
    public void settingsShowTheAccountAndLogoutReturnsToLogin() {
        phoneSession();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_setting_button);
        SettingActivity settings = follow(main, SettingActivity.class);
        assertEquals("Guard", text(settings, R.id.isms_facedetectportal_setting_user_name_content));
        assertEquals("13800000002", text(settings, R.id.isms_facedetectportal_setting_phone_num_content));
        // Only containment is checked, so other text around the version name in the build label
        // does not fail the test.
        assertTrue(text(settings, R.id.isms_facedetectportal_build_name_view).contains(AppUtils.getAppVersionName()));
        // For a phone login the password-change row is hidden; the account-login test below checks
        // the opposite layout, where the phone-number row is hidden instead.
        assertEquals(View.GONE, settings.findViewById(R.id.isms_facedetectportal_setting_change_pwd).getVisibility());
        click(settings, R.id.isms_facedetetportal_logout);
        // Logout needs the confirmation dialog; after confirming, login must be the next activity,
        // and both the cached ticket and the client's account info must be cleared.
        clickInDialog(string(R.string.isms_facedetectportal_confirm));
        follow(settings, LoginActivity.class);
        assertEquals("", PortalInfoCache.getInstance().getAutoLoginTicket());
        assertNull(HiCoreServerClient.getInstance().getAccountInfo());
    }

    @Test
    public void accountMainScreenShowsItsMenuAndOpensSettingsOnTheMoreEvent() {
        // An account (non-phone) login without phoneSession; the intent extra asks the main screen
        // to host the person-management menu.
        PortalInfoCache.getInstance().setPhoneLoginType(false);
        Intent intent = new Intent(app(), MainActivity.class).putExtra("portal_show_person_manage_menu", true);
        MainActivity main = launch(MainActivity.class, intent);
        // the person menu's fragment
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout));
        // The main screen opens settings in response to this string posted on the default
        // EventBus; idle lets the event and the activity start run before follow reads it.
        EventBus.getDefault().post("personmanage_more_set_click");
        idle();
        SettingActivity settings = follow(main, SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.isms_facedetectportal_setting_phone_num).getVisibility());
        click(settings, R.id.isms_facedetectportal_setting_change_pwd);
        follow(settings, PasswordChangeActivity.class);
    }

    @Test
    public void aLostSessionShowsTheNoticeThenLogin() throws Exception {
        phoneSession();
        MainActivity main = launch(MainActivity.class);
        // From here on the server fails keep-alive requests, so the keep-alive started next is
        // expected to end in the lost-session notice.
        server.setKeepAliveFails(true);
        HiCoreServerClient.getInstance().startKeepAlive();
        String confirm = string(R.string.isms_facedetectportal_confirm);
        // The notice arrives asynchronously, so the test polls until a dialog with the confirm
        // text is present instead of checking once.
        waitFor(() -> inDialog(confirm) != null);
        clickInDialog(confirm);
        follow(main, LoginActivity.class);
        assertEquals("", PortalInfoCache.getInstance().getAutoLoginTicket());
    }

    @Test
    public void aboutPagesLoadTheirAssets() throws Exception {
        assertPage(0, "agreement.html");
        assertPage(1, "privacy.html");
    }

    /**
     * Mode 0 loads the agreement page and mode 1 the privacy page, as the test above passes them;
     * the check uses the URL the WebView shadow last loaded, then requires the asset's first byte
     * to be positive, so an empty file (read returns -1) fails.
     */
    private void assertPage(int mode, String asset) throws Exception {
        Intent intent = new Intent(app(), AboutWebActivity.class).putExtra("about_web_mode", mode);
        AboutWebActivity about = launch(AboutWebActivity.class, intent);
        WebView web = about.findViewById(R.id.about_web_webView);
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        try (InputStream page = app().getAssets().open(asset)) {
            assertTrue(page.read() > 0);
        }
    }

    /**
     * Casts without a check, so the id must belong to a TextView; an id not found in the activity
     * gives a NullPointerException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
