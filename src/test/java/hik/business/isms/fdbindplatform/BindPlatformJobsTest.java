package hik.business.isms.fdbindplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import hik.business.isms.fdbindplatform.platform.BindPlatformActivity;
import hik.business.isms.fdbindplatform.platform.PlatformInfoActivity;
import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.login.LoginActivity;
import hik.stub.camera.QrCodeCamera;
import hik.stub.server.PlatformServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Binding a platform by typing (A5) and by scanning (A6), and the platform info screen (A7). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCodeCamera.class)
public class BindPlatformJobsTest {
  private PlatformServer server;
  private String port;

  @Before
  public void setUp() throws Exception {
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    server = PlatformServer.start(0);
    port = String.valueOf(server.getPort());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    QrCodeCamera.addBackCamera();
    // the caches are process-wide: nothing bound yet
    BindPlatformInfoCache.getInstance().setServerAddress("");
    BindPlatformInfoCache.getInstance().setServerPort("");
    PortalInfoCache.getInstance().setServerAddress("");
    PortalInfoCache.getInstance().setServerPort("");
  }

  @After
  public void tearDown() {
    server.stop();
    RxJavaPlugins.reset();
    RxAndroidPlugins.reset();
  }

  @Test
  public void typedAddressIsStoredAndLoginShowsIt() {
    BindPlatformActivity bind = openBindScreen();
    type(bind, R.id.login_server_host_edit, "127.0.0.1");
    type(bind, R.id.login_server_port_edit, port);
    bind.findViewById(R.id.login_address_confirm_button).performClick();
    idle();

    assertTrue(bind.isFinishing());
    LoginActivity login = follow(bind, LoginActivity.class);
    assertEquals("127.0.0.1", PortalInfoCache.getInstance().getServerAddress());
    assertEquals(port, PortalInfoCache.getInstance().getServerPort());
    login.findViewById(hik.bussiness.isms.facedetectportal.R.id.login_platform_name).performClick();
    PlatformInfoActivity info = follow(login, PlatformInfoActivity.class);
    assertEquals("127.0.0.1:" + port, ((TextView) info.findViewById(R.id.ip_and_port_text)).getText().toString());
  }

  @Test
  public void badPortOrEmptyHostIsRefused() {
    BindPlatformActivity bind = openBindScreen();
    type(bind, R.id.login_server_host_edit, "127.0.0.1");
    type(bind, R.id.login_server_port_edit, "70000");
    bind.findViewById(R.id.login_address_confirm_button).performClick();
    idle();
    assertRefused(bind);

    type(bind, R.id.login_server_port_edit, "8o80");
    bind.findViewById(R.id.login_address_confirm_button).performClick();
    idle();
    assertRefused(bind);

    // typed: the confirm button stays off without a host; scanned: a code without a host binds nothing
    type(bind, R.id.login_server_host_edit, "  ");
    type(bind, R.id.login_server_port_edit, port);
    assertFalse(bind.findViewById(R.id.login_address_confirm_button).isEnabled());
    startCamera(bind);
    int toasts = ShadowToast.shownToastCount();
    QrCodeCamera.showQrCode(" :" + port);
    waitFor(() -> ShadowToast.shownToastCount() > toasts);
    assertEquals(bind.getString(R.string.isms_fdbindplatform_scan_code_result_not_regular),
        toastText(ShadowToast.getLatestToast().getView()));
    assertRefused(bind);
  }

  @Test
  public void scannedCodeBindsLikeTypedOne() {
    BindPlatformActivity bind = openBindScreen();
    startCamera(bind);
    QrCodeCamera.showQrCode("127.0.0.1:" + port);
    waitFor(bind::isFinishing);

    assertTrue(bind.isFinishing());
    follow(bind, LoginActivity.class);
    assertEquals("127.0.0.1", PortalInfoCache.getInstance().getServerAddress());
    assertEquals(port, PortalInfoCache.getInstance().getServerPort());
    // the camera is let go once a code was taken
    assertTrue(shadowOf(QrCodeCamera.openedCamera()).isReleased());
  }

  @Test
  public void platformInfoQrCodeDecodesToTheBoundAddress() throws Exception {
    BindPlatformInfoCache.getInstance().setServerAddress("127.0.0.1");
    BindPlatformInfoCache.getInstance().setServerPort(port);
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    idle();
    login.findViewById(hik.bussiness.isms.facedetectportal.R.id.login_platform_name).performClick();
    PlatformInfoActivity info = follow(login, PlatformInfoActivity.class);

    Bitmap qr = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.qr_codes_image)).getDrawable()).getBitmap();
    int[] pixels = new int[qr.getWidth() * qr.getHeight()];
    qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
    String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    assertEquals("127.0.0.1:" + port, text);
  }

  private static BindPlatformActivity openBindScreen() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPlatformActivity.class);
    intent.putExtra("platform_type", 2);
    BindPlatformActivity bind = Robolectric.buildActivity(BindPlatformActivity.class, intent).setup().get();
    idle();
    return bind;
  }

  /** Robolectric draws no surface: tell the screen its preview surface is there. */
  private static void startCamera(BindPlatformActivity bind) {
    SurfaceView surface = bind.findViewById(R.id.login_scan_surface_view);
    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    assertNotNull("no camera opened", QrCodeCamera.openedCamera());
  }

  /** Frames are decoded off the main thread; the result comes back through the main looper. */
  private static void waitFor(BooleanSupplier done) {
    long deadline = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      idle();
    }
  }

  private void assertRefused(BindPlatformActivity bind) {
    assertFalse(bind.isFinishing());
    assertNull(shadowOf(bind).peekNextStartedActivity());
    assertEquals("", BindPlatformInfoCache.getInstance().getServerAddress());
  }

  private static <T extends Activity> T follow(Activity from, Class<T> expected) {
    Intent next = shadowOf(from).getNextStartedActivity();
    assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
    assertEquals(expected.getName(), next.getComponent().getClassName());
    T activity = Robolectric.buildActivity(expected, next).setup().get();
    idle();
    return activity;
  }

  private static String toastText(View view) {
    if (view instanceof TextView) {
      return ((TextView) view).getText().toString();
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        String text = toastText(((ViewGroup) view).getChildAt(i));
        if (text != null) {
          return text;
        }
      }
    }
    return null;
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
