/*
 * Runs the face capture screen, its result screen and the face detail fragment under Robolectric
 * with shadowed camera, detector and bitmap classes, against a PlatformServer started per test.
 * Frames are pushed with feedUntil, and other results are polled with waitFor, both idling the
 * main looper between steps. Without a HiCoreServerClient account the result screen works offline
 * (save, share, capture again); login() posts an auto-login to the server and stores the returned
 * session, which switches the screen to uploading. setUp and tearDown clear that account and reset
 * the Rx hooks, so no session or scheduler override leaks between tests.
 */
package hik.bussiness.isms.facedetectphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hik.bussiness.isms.facedetectphone.facedetect.gatherface.GatherFaceActivity;
import hik.bussiness.isms.facedetectphone.facedetect.gatherface.GatherFaceResultActivity;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.isms.facedetect.standin.FaceDeviceStandIns;
import hik.common.isms.facedetect.standin.FacePictures;
import hik.common.isms.facedetect.standin.ShadowFrameBitmap;
import hik.common.isms.facedetect.standin.ShadowFrameBitmapFactory;
import hik.common.isms.facedetect.standin.ShadowFrameCamera;
import hik.common.isms.facedetect.standin.ShadowFrameFaceDetector;
import hik.common.isms.facedetect.standin.ShadowFrameYuvImage;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Face capture (A14), its result screen offline and online (A15) and "my face picture" (A16), on
 * the stand-in front camera, face detector and native face library, and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFrameCamera.class, ShadowFrameYuvImage.class,
        ShadowFrameFaceDetector.class, ShadowFrameBitmap.class, ShadowFrameBitmapFactory.class})
public class FaceDetectJobsTest {
    // Started on a free port in setUp and stopped in tearDown; failedUploadShowsTheError stops it
    // early on purpose.
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // The io and main-thread schedulers become trampolines, so work on them runs on the
        // calling thread. The computation scheduler is not replaced here.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Camera and storage permissions are granted up front so capture and saving do not wait on
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Done before any activity is launched, so the capture screen finds the front camera when
        // it starts.
        FaceDeviceStandIns.installFrontCamera();
        // Clearing the account makes every test start offline; only login() sets one.
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server = PlatformServer.start(0);
    }

    @After
    public void tearDown() {
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server.stop();
        // Resetting removes the scheduler overrides so they do not reach other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void faceBeforeTheCameraIsCapturedAndShownForReviewEachTime() {
        Activity portal = Robolectric.buildActivity(Activity.class).setup().get();
        // The menu id must resolve to a registered menu that starts an activity; the intent it
        // started is taken below and used for round 0.
        assertTrue(HiMenuManager.getInstance().startMenuActivity(portal, "facedetectphone_gather"));
        Intent open = shadowOf(portal).getNextStartedActivity();
        // the second time from the result screen's "capture again", in the same run
        for (int round = 0; round < 2; round++) {
            // Round 0 launches the intent from the menu; round 1 launches the one the result
            // screen's capture-again button started.
            GatherFaceActivity gather = launch(GatherFaceActivity.class, open);
            assertEquals(string(R.string.isms_facedetectphone_local_gather),
                    text(gather, R.id.activity_head_title));

            FaceDeviceStandIns.openSurfaces(gather);
            // peek leaves the intent in place, so the next line can still take it.
            feedUntil(FacePictures.faceFrame(), () -> shadowOf(gather).peekNextStartedActivity() != null);

            Intent next = shadowOf(gather).getNextStartedActivity();
            assertNotNull("no picture was captured in round " + round, next);
            assertTrue(gather.isFinishing());
            GatherFaceResultActivity result = launch(GatherFaceResultActivity.class, next);
            ImageView picture = result.findViewById(R.id.gather_result_img);
            assertEquals(480, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
            // With no account the offline actions show and the upload button stays invisible.
            assertEquals(View.VISIBLE,
                    result.findViewById(R.id.gather_result_offline_action_layout).getVisibility());
            assertEquals(View.INVISIBLE, result.findViewById(R.id.gather_result_confirm).getVisibility());
            result.findViewById(R.id.gather_result_regather_offline).performClick();
            idle();
            // Kept for the next round; after the last round it is only checked.
            open = shadowOf(result).getNextStartedActivity();
            assertEquals(GatherFaceActivity.class.getName(), open.getComponent().getClassName());
        }
    }

    @Test
    public void emptyFramesAreNeverCaptured() {
        GatherFaceActivity gather = launch(GatherFaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatherFaceActivity.class));
        FaceDeviceStandIns.openSurfaces(gather);
        // The end time is fixed before feeding, so blank frames are shown for about 2.5 s, well
        // inside feedUntil's own 20 s limit.
        long end = System.currentTimeMillis() + 2500;
        feedUntil(FacePictures.blankFrame(), () -> System.currentTimeMillis() > end);

        // A null intent means no capture happened, and the prompt to face the camera is still
        // shown.
        assertNull(shadowOf(gather).getNextStartedActivity());
        assertEquals(string(R.string.isms_facedetectphone_face_to_camera),
                text(gather, R.id.face_collection_txt1));
    }

    @Test
    public void offlineSaveAndShareUseThePictureInTheCameraFolder() {
        // as on a device, DCIM lies in the external storage the FileProvider's external-path starts
        // from (Robolectric keeps the two apart, and FileProvider keeps the root of a past test)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        GatherFaceResultActivity result = showResult();
        // The save button is expected to write into DCIM/Camera.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        result.findViewById(R.id.gather_result_save).performClick();
        idle();

        File[] saved = dir.listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        // The file name is any text, an underscore, 17 digits and .jpg.
        assertTrue(saved[0].getName().matches(".+_\\d{17}\\.jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals(string(R.string.isms_facedetectphone_save_success), latestToast());

        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "some.share.app";
        target.activityInfo.name = "some.share.app.ShareActivity";
        shadowOf(result.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        result.findViewById(R.id.gather_result_share).performClick();
        idle();
        // The chooser carries the actual send intent in EXTRA_INTENT, and that intent carries the
        // picture's content URI in EXTRA_STREAM.
        Intent chooser = shadowOf(result).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI comes from the app's FileProvider, whose authority is the package name plus
        // .provider, and whose dcim_camera root maps the saved file.
        assertEquals(result.getPackageName() + ".provider", shared.getAuthority());
        assertEquals("/dcim_camera/" + saved[0].getName(), shared.getPath());
        // Sharing reuses the saved file, so the folder still holds one picture.
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void onlineUploadIsStoredAndThenShownAsMyFacePicture() throws Exception {
        // guard has no face picture on the server yet
        login("guard", "13800000002");
        GatherFaceResultActivity result = showResult();
        assertEquals(View.VISIBLE, result.findViewById(R.id.gather_result_confirm).getVisibility());
        result.findViewById(R.id.gather_result_confirm).performClick();
        idle();

        // The bytes the server stored for person p-guard must equal a second jpeg() call, so this
        // relies on the same frame compressing to the same bytes each time.
        assertArrayEquals(jpeg(), server.facePicture("p-guard"));
        // Two seconds of main-looper time let delayed work run, after which the screen has
        // finished with result code 102.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(result.isFinishing());
        assertEquals(102, shadowOf(result).getResultCode());

        // The detail fragment is hosted in a bare AppCompatActivity's content view; it reads the
        // same account and server as the upload.
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment detail = HiMenuManager.getInstance().getMenuFragment("facedetectphone_detail");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        idle();
        // With a picture now stored, the face info layout shows and the layout asking for a face
        // is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.face_info_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.intent_face_layout).getVisibility());
        ImageView face = main.findViewById(R.id.face_info_img);
        // The picture loads asynchronously, so the ImageView is polled until it holds a bitmap.
        waitFor(() -> face.getDrawable() instanceof BitmapDrawable);
        assertTrue(face.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void failedUploadShowsTheError() throws Exception {
        login("admin", "13800000001");
        GatherFaceResultActivity result = showResult();
        // Stopping the server before the click makes the upload fail with a connection error.
        server.stop();
        result.findViewById(R.id.gather_result_confirm).performClick();
        idle();

        assertEquals(string(R.string.isms_facedetectphone_connect_failed_check_ip), latestToast());
        // A failed upload leaves the result screen open.
        assertTrue(!result.isFinishing());
    }

    /** The result screen for a picture as the camera stand-in captures it. */
    private GatherFaceResultActivity showResult() {
        // The result screen takes the picture as JPEG bytes in the GATHER_PICTURE_BYTE extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatherFaceResultActivity.class);
        intent.putExtra("GATHER_PICTURE_BYTE", jpeg());
        return launch(GatherFaceResultActivity.class, intent);
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The face frame is treated as NV21 data and compressed over its full size at JPEG quality
        // 85.
        new YuvImage(FacePictures.faceFrame(), ImageFormat.NV21, FacePictures.FRAME_WIDTH,
                FacePictures.FRAME_HEIGHT, null).compressToJpeg(
                new Rect(0, 0, FacePictures.FRAME_WIDTH, FacePictures.FRAME_HEIGHT), 85, out);
        return out.toByteArray();
    }

    /** A session as the portal's login leaves it (an auto-login with a ticket of the server). */
    private void login(String user, String phone) throws Exception {
        // The platform address keeps its trailing slash, and the API path is appended to it.
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        HttpURLConnection c = (HttpURLConnection) new URL(base + "api/authService/v1/autoLogin").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        JsonObject body = new JsonObject();
        body.addProperty("userName", phone);
        // The ticket comes from the server for the given user, while the request and account are
        // keyed by the phone number.
        body.addProperty("autoLoginTicket", server.issueTicket(user));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Every field read below must be in the response's data object; a missing one makes get
        // return null and getAsString throw.
        JsonObject data = JsonParser.parseString(new String(c.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        HiAccount account = new HiAccount();
        account.setAccountName(phone);
        account.setPlatformAddress(base);
        account.setCasAddress(data.get("casAddr").getAsString());
        account.setCoreAddress(data.get("coreAddr").getAsString());
        account.setCTGT(data.get("CTGT").getAsString());
        account.setUserIndexCode(data.get("userId").getAsString());
        account.setPersonId(data.get("personId").getAsString());
        account.setPersonName(data.get("personName").getAsString());
        account.setMultiRouteId("0");
        // Once set, this account is what the screens use for online calls and what tearDown
        // clears.
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    /** Shows the frame to the camera about 4 times a second (FaceCamera takes 5) until done. */
    private static void feedUntil(byte[] frame, BooleanSupplier done) {
        // The condition is checked before each frame, and the loop gives up after 20 s without
        // failing; callers assert on the outcome afterwards.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowFrameCamera.feed(frame);
            sleep(250);
            idle();
        }
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms for up to 10 s and returns quietly on timeout, leaving the failure to
        // the caller's assertion.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            sleep(20);
            idle();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, and idle then runs anything
        // those steps posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last (utilcode's toasts carry their own view). */
    private static String latestToast() {
        // If no toast appears within the wait, getLatestToast stays null and the next line throws.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return findText(ShadowToast.getLatestToast().getView());
    }

    // Searches depth-first and returns the first TextView's text, or null when the view holds
    // none.
    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
