/*
 * Runs the launcher's SplashActivity under Robolectric through its start-up branches: the privacy
 * agreement dialog accepted or refused, no bound platform leading to the welcome screen, and an
 * auto-login ticket that is accepted for an account or phone login or refused by the server. Each
 * test seeds PortalInfoCache, and where needed the server's tickets, the platform binding or
 * shared preferences, before launching. It then advances time with elapse so the splash's delays
 * run out, follows the activity the splash started and checks the cached state left behind.
 */
package hik.bussiness.isms.facedetectportal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import hik.business.isms.fdbindplatform.platform.BindPlatformActivity;
import hik.bussiness.isms.facedetectphone.facedetect.gatherface.GatherFaceActivity;
import hik.bussiness.isms.facedetectportal.login.LoginActivity;
import hik.bussiness.isms.facedetectportal.main.MainActivity;
import hik.bussiness.isms.facedetectportal.splash.SplashActivity;
import hik.bussiness.isms.facedetectportal.splash.WelcomeActivity;
import hik.isms.dolphin.facetectportal.launch.PermissionBridgeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** Start (A1, A2), welcome (A4) and auto-login (A10), from the launcher's splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest extends PortalTestSupport {

    @Test
    public void agreeingIsRememberedAndTheBoundPlatformOpensLogin() throws Exception {
        // A first start: the dialog is still to be shown and nothing has been agreed yet.
        PortalInfoCache.getInstance().setShowPrivateDialog(true);
        PortalInfoCache.getInstance().setAllowPrivate(false);
        // a fresh install: storage is asked for through AndPermission's bridge, which the manifest declares
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The property is set for this test only and cleared in finally, since JVM system
        // properties would otherwise carry into later tests.
        System.setProperty(PermissionBridgeHost.BIND_DECLARED_SERVICES, "true");
        try {
            SplashActivity splash = launch(SplashActivity.class);
            clickInDialog(string(R.string.isms_facedetectportal_agree_continue));
            // Agreeing clears the flag, so the dialog is not shown again on the next start.
            assertFalse(PortalInfoCache.getInstance().isShowPrivateDialog());
            // A one-element array lets the lambda store its result, because a lambda can only
            // capture effectively final locals.
            String[][] asked = {null};
            // Polls until allowIfAsked returns non-null and keeps that value, which must be
            // exactly the storage permission.
            waitFor(() -> (asked[0] = PermissionBridgeHost.allowIfAsked()) != null);
            assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked[0]);
            // Advances the clock one unit at a time until the splash starts its next activity, so
            // the test does not depend on the exact delay length.
            waitFor(() -> {
                elapse(1);
                return shadowOf(splash).peekNextStartedActivity() != null;
            });
            LoginActivity login = follow(splash, LoginActivity.class);
            // the agreement accepted at the start is the one the login screen asks for
            assertTrue(((CheckBox) login.findViewById(R.id.agreeCheckBox)).isChecked());
        } finally {
            System.clearProperty(PermissionBridgeHost.BIND_DECLARED_SERVICES);
        }
    }

    @Test
    public void refusingTheAgreementEndsTheApp() {
        PortalInfoCache.getInstance().setShowPrivateDialog(true);
        SplashActivity splash = launch(SplashActivity.class);
        // Starts at -1 so the final assertion can tell an exit with status 0 from no exit at all.
        final int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Replaces the security manager so System.exit throws a SecurityException after recording
        // its status; checkPermission is emptied so every other check passes and only exit is
        // intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            clickInDialog(string(R.string.isms_facedetectportal_disagree));
            // Reached only if clicking Disagree returned without calling System.exit.
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // System.exit reached
        } finally {
            // Restored in finally so the replacement never outlives this test, whether or not exit
            // was reached.
            System.setSecurityManager(previous);
        }
        assertEquals(0, exitStatus[0]);
        // After a refusal the splash is finishing, nothing else was started, and the dialog flag
        // is still set, so the dialog appears again on the next start.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(PortalInfoCache.getInstance().isShowPrivateDialog());
    }

    @Test
    public void withoutABoundPlatformTheWelcomeScreenOffersBindingAndGathering() {
        // With empty values passed to bindPlatform there is no platform to log in to, so after the
        // delay the splash opens the welcome screen instead of login.
        bindPlatform("", "");
        SplashActivity splash = launch(SplashActivity.class);
        elapse(4);
        WelcomeActivity welcome = follow(splash, WelcomeActivity.class);
        click(welcome, R.id.login_now_bind_button);
        Intent bind = shadowOf(welcome).getNextStartedActivity();
        assertEquals(BindPlatformActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen must get platform_type 2; the default 0 given to getIntExtra makes a
        // missing extra fail the check.
        assertEquals(2, bind.getIntExtra("platform_type", 0));
        click(welcome, R.id.offline_gather_view);
        assertEquals(GatherFaceActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccountTicketLogsInByItself() {
        PortalInfoCache cache = PortalInfoCache.getInstance();
        cache.setUserName("admin");
        cache.setPhoneLoginType(false);
        cache.setAutoLoginTicket(server.issueTicket("admin"));
        // the scheme a first login found (this stand-in speaks http)
        app().getSharedPreferences("ISUPM_SERVICE_SP_DATA", Context.MODE_PRIVATE).edit()
                .putString("UPM_NET_PROTOCOL", "http").commit();
        SplashActivity splash = launch(SplashActivity.class);
        elapse(2);
        MainActivity main = follow(splash, MainActivity.class);
        // For an account login the main screen is started with the person-management menu extra
        // set to true.
        assertTrue(main.getIntent().getBooleanExtra("portal_show_person_manage_menu", false));
    }

    @Test
    public void aPhoneTicketLogsInByItselfAndIsKept() {
        String ticket = server.issueTicket("guard");
        PortalInfoCache cache = PortalInfoCache.getInstance();
        cache.setUserName("13800000002");
        cache.setPhoneLoginType(true);
        cache.setAutoLoginTicket(ticket);
        SplashActivity splash = launch(SplashActivity.class);
        elapse(2);
        MainActivity main = follow(splash, MainActivity.class);
        // With default true, this passes only if the extra is present and false; the phone ticket
        // must also stay the one stored before launch.
        assertFalse(main.getIntent().getBooleanExtra("portal_show_person_manage_menu", true));
        assertEquals(ticket, cache.getAutoLoginTicket());
    }

    @Test
    public void aRefusedTicketIsDroppedAndLoginOpens() {
        PortalInfoCache cache = PortalInfoCache.getInstance();
        cache.setUserName("13800000002");
        cache.setAutoLoginTicket(server.issueTicket("guard"));
        // The ticket is issued and then expired on the server, so the auto-login is refused; the
        // splash then opens login and leaves an empty cached ticket.
        server.expireTickets();
        SplashActivity splash = launch(SplashActivity.class);
        elapse(4);
        follow(splash, LoginActivity.class);
        assertEquals("", cache.getAutoLoginTicket());
    }
}
