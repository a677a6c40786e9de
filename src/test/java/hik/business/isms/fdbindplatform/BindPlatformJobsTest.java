/*
 * Drives the platform bind screen through Robolectric against the local test server. Each test
 * types or scans a host and port, confirms, and checks that the address lands in PortalInfoCache.
 * It also checks that the login screen, and the info screen reached from it, show that address.
 * The inherited setUpPortal runs first and binds the server; this class's setUp then clears that
 * bind, so every test starts unbound. Scanning goes through QrCodeCamera, whose preview
 * startCamera starts by hand before any code is shown, and assertRefused checks that a rejected
 * input leaves the screen open, starts nothing and binds nothing.
 */
package hik.business.isms.fdbindplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import hik.business.isms.fdbindplatform.platform.BindPlatformActivity;
import hik.business.isms.fdbindplatform.platform.PlatformInfoActivity;
import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.PortalTestSupport;
import hik.bussiness.isms.facedetectportal.login.LoginActivity;
import hik.stub.camera.QrCodeCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Binding a platform by typing (A5) and by scanning (A6), and the platform info screen (A7). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCodeCamera.class)
public class BindPlatformJobsTest extends PortalTestSupport {
  /**
   * The server's port as a string, in the same form the port field takes and the cache stores.
   */
  private String port;

  @Before
  public void setUp() {
    port = String.valueOf(server.getPort());
    // JUnit runs the superclass's setUpPortal before this method, so the empty bind below replaces
    // the bind to the test server that it made.
    QrCodeCamera.addBackCamera();
    // nothing bound yet
    bindPlatform("", "");
  }

  @Test
  public void typedAddressIsStoredAndLoginShowsIt() {
    BindPlatformActivity bind = openBindScreen();
    type(bind, R.id.login_server_host_edit, "127.0.0.1");
    type(bind, R.id.login_server_port_edit, port);
    click(bind, R.id.login_address_confirm_button);

    // A confirmed address finishes the bind screen and starts the login screen, which follow then
    // launches.
    assertTrue(bind.isFinishing());
    LoginActivity login = follow(bind, LoginActivity.class);
    assertEquals("127.0.0.1", PortalInfoCache.getInstance().getServerAddress());
    assertEquals(port, PortalInfoCache.getInstance().getServerPort());
    // The platform name on the login screen opens the info screen, which shows host and port
    // joined by a colon.
    click(login, hik.bussiness.isms.facedetectportal.R.id.login_platform_name);
    PlatformInfoActivity info = follow(login, PlatformInfoActivity.class);
    assertEquals("127.0.0.1:" + port, ((TextView) info.findViewById(R.id.ip_and_port_text)).getText().toString());
  }

  @Test
  public void badPortOrEmptyHostIsRefused() throws Exception {
    BindPlatformActivity bind = openBindScreen();
    type(bind, R.id.login_server_host_edit, "127.0.0.1");
    // 70000 lies beyond 65535, the highest TCP port, so it must be refused even though the host is
    // valid.
    type(bind, R.id.login_server_port_edit, "70000");
    click(bind, R.id.login_address_confirm_button);
    assertRefused(bind);

    // A port with a letter in it is refused as well, not just one out of range.
    type(bind, R.id.login_server_port_edit, "8o80");
    click(bind, R.id.login_address_confirm_button);
    assertRefused(bind);

    // typed: the confirm button stays off without a host; scanned: a code without a host binds nothing
    type(bind, R.id.login_server_host_edit, "  ");
    type(bind, R.id.login_server_port_edit, port);
    // A host of only spaces counts as no host, so the button stays disabled with a valid port.
    assertFalse(bind.findViewById(R.id.login_address_confirm_button).isEnabled());
    startCamera(bind);
    // The count is taken before the code is shown, so the wait below ends only on a toast raised
    // by this scan.
    int toasts = ShadowToast.shownToastCount();
    // The scanned text has a blank host before the colon and a valid port after it.
    QrCodeCamera.showQrCode(" :" + port);
    waitFor(() -> ShadowToast.shownToastCount() > toasts);
    assertEquals(string(R.string.isms_fdbindplatform_scan_code_result_not_regular), toastText());
    assertRefused(bind);
  }

  @Test
  public void scannedCodeBindsLikeTypedOne() throws Exception {
    BindPlatformActivity bind = openBindScreen();
    startCamera(bind);
    // the camera keeps sending frames of the code until the screen takes one
    waitFor(() -> {
      // The check stops feeding frames once the screen has finished, so no code is sent to a
      // closing screen.
      if (!bind.isFinishing()) {
        QrCodeCamera.showQrCode("127.0.0.1:" + port);
      }
      return bind.isFinishing();
    });

    assertTrue(bind.isFinishing());
    follow(bind, LoginActivity.class);
    assertEquals("127.0.0.1", PortalInfoCache.getInstance().getServerAddress());
    assertEquals(port, PortalInfoCache.getInstance().getServerPort());
    // the camera is let go once a code was taken
    assertTrue(shadowOf(QrCodeCamera.openedCamera()).isReleased());
  }

  @Test
  public void platformInfoQrCodeDecodesToTheBoundAddress() throws Exception {
    bindPlatform("127.0.0.1", port);
    LoginActivity login = launch(LoginActivity.class);
    click(login, hik.bussiness.isms.facedetectportal.R.id.login_platform_name);
    PlatformInfoActivity info = follow(login, PlatformInfoActivity.class);

    // The bitmap's ARGB pixels are fed to ZXing through RGBLuminanceSource and HybridBinarizer,
    // and the QR reader returns the encoded text.
    Bitmap qr = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.qr_codes_image)).getDrawable()).getBitmap();
    int[] pixels = new int[qr.getWidth() * qr.getHeight()];
    qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
    String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    assertEquals("127.0.0.1:" + port, text);
  }

  private static BindPlatformActivity openBindScreen() {
    // The bind screen is opened with the platform_type extra set to 2, as every test here needs.
    Intent intent = new Intent(app(), BindPlatformActivity.class).putExtra("platform_type", 2);
    return launch(BindPlatformActivity.class, intent);
  }

  /** Robolectric draws no surface: tell the screen its preview surface is there. */
  private static void startCamera(BindPlatformActivity bind) {
    SurfaceView surface = bind.findViewById(R.id.login_scan_surface_view);
    // Calling surfaceCreated on every registered callback is what makes the screen open its
    // camera; the assertion fails early if none was opened.
    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    assertNotNull("no camera opened", QrCodeCamera.openedCamera());
  }

  private void assertRefused(BindPlatformActivity bind) {
    assertFalse(bind.isFinishing());
    // peek leaves the started intent in place; a null result means the screen started no activity.
    assertNull(shadowOf(bind).peekNextStartedActivity());
    // setUp cleared the bind, so an empty address shows that nothing was stored.
    assertEquals("", BindPlatformInfoCache.getInstance().getServerAddress());
  }
}
