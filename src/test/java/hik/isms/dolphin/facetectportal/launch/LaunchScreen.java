package hik.isms.dolphin.facetectportal.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hik.business.isms.fdbindplatform.BindPlatformInfoCache;
import hik.stub.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a user would: the stand-in platform server on 127.0.0.1, then the launcher activity from the
 * manifest (Application first). It prints every visible text of the splash, lets the splash's timer run (agreeing to
 * the first-launch agreement, then answering Allow when the app asks for storage through AndPermission's bridge, as the
 * user does; nothing is granted beforehand), then prints the screen it lands on and saves a PNG of it. With
 * -Dapp.bind=true the platform is bound to the stand-in server first, as a user's bind leaves it.
 * Not a test (surefire's name patterns skip it): run through {@link AppLauncher#main}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        PlatformServer server = PlatformServer.start(Integer.getInteger("app.server.port", 0));
        System.out.println("platform server: http://127.0.0.1:" + server.getPort());
        try {
            if (Boolean.getBoolean("app.bind")) {
                BindPlatformInfoCache.getInstance().setServerAddress("127.0.0.1");
                BindPlatformInfoCache.getInstance().setServerPort(String.valueOf(server.getPort()));
            }
            // nothing granted beforehand: the app asks through AndPermission's bridge, bound as Android binds it
            System.setProperty(PermissionBridgeHost.BIND_DECLARED_SERVICES, "true");
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Class<? extends Activity> cls =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            System.out.println("launcher activity: " + cls.getName());

            Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
            idle();
            printScreen(splash);
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                agreeIfAsked();
                Thread.sleep(100);
                idle();
                String[] asked = PermissionBridgeHost.allowIfAsked();
                if (asked != null) {
                    System.out.println("permission asked: " + String.join(", ", asked) + " -> Allow");
                }
                next = shadowOf(splash).getNextStartedActivity();
            }
            Activity landed = splash;
            if (next != null) {
                landed = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                idle();
                printScreen(landed);
            }
            screenshot(landed.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /** The first-launch agreement: its texts, then its agree button, as the user taps it. */
    private static void agreeIfAsked() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView());
                int agree = RuntimeEnvironment.getApplication().getResources().getIdentifier(
                        "isms_facedetectportal_agree_continue", "string", RuntimeEnvironment.getApplication().getPackageName());
                View button = findText(dialog.getWindow().getDecorView(),
                        RuntimeEnvironment.getApplication().getString(agree));
                if (button != null) {
                    button.performClick();
                    idle();
                }
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printScreen(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void screenshot(View root) throws Exception {
        String out = System.getProperty("app.screenshot", "target/screenshot.png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
