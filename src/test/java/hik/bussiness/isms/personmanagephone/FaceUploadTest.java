/*
 * Covers the two ways a person without a face picture gets one: capture on FaceGatherActivity and
 * a gallery choice on PictureSelectActivity, both ending on FaceResultActivity. There the upload
 * must store the picture on the server and hide the row's gather label. The shadows listed in
 * @Config replace the camera, YUV conversion, face detector and bitmap classes, so frames the test
 * feeds can be detected. Both tests share one path: openSourceSheetForDana browses to Engineering
 * and taps row 1, clickInSheet picks the source in the dialog that opens, and uploadAndCheck
 * finishes the flow. Background work runs on the main looper, so the waits alternate sleep with
 * idle.
 */
package hik.bussiness.isms.personmanagephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.bussiness.isms.personmanagephone.face.gather.FaceGatherActivity;
import hik.bussiness.isms.personmanagephone.face.gather.FaceResultActivity;
import hik.bussiness.isms.personmanagephone.face.select.PictureSelectActivity;
import hik.bussiness.isms.personmanagephone.resource.ResourceActivity;
import hik.bussiness.isms.personmanagephone.resource.list.ResourceListView;
import hik.common.isms.facedetect.standin.FaceDeviceStandIns;
import hik.common.isms.facedetect.standin.FacePictures;
import hik.common.isms.facedetect.standin.ShadowFrameBitmap;
import hik.common.isms.facedetect.standin.ShadowFrameBitmapFactory;
import hik.common.isms.facedetect.standin.ShadowFrameCamera;
import hik.common.isms.facedetect.standin.ShadowFrameFaceDetector;
import hik.common.isms.facedetect.standin.ShadowFrameYuvImage;
import hik.stub.media.FolderMediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** A person without a face picture gets one from the camera or the gallery; upload, then the row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFrameCamera.class, ShadowFrameYuvImage.class,
        ShadowFrameFaceDetector.class, ShadowFrameBitmap.class, ShadowFrameBitmapFactory.class})
public class FaceUploadTest extends PersonTestSupport {
    // TemporaryFolder gives the gallery test a fresh directory that JUnit deletes after each test.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Browses Head Office > Engineering and taps Dana Domain, who has no face picture yet. */
    private ResourceListView openSourceSheetForDana(ResourceActivity activity) {
        View root = activity.getWindow().getDecorView();
        ResourceListView engineering = browseToEngineering(root);
        // Row 1 of Engineering must be Dana Domain and must show the gather label before the tap;
        // uploadAndCheck later expects that label gone.
        assertEquals("Dana Domain", names(engineering).get(1));
        assertEquals(View.VISIBLE, gatherLabel(engineering, 1).getVisibility());
        tapRow(engineering, 1);
        return engineering;
    }

    // Lays the list out first so the holder at position is bound; findViewHolderForAdapterPosition
    // returns null for an unbound row, which would throw NullPointerException here.
    private static View gatherLabel(ResourceListView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = recycler(list).findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(R.id.gather_status_text);
    }

    // Searches the newest dialog's view tree for a TextView whose text equals text exactly and
    // clicks only the first match; no match fails the test.
    private static void clickInSheet(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no sheet shown", dialog);
        List<TextView> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, views);
        for (TextView view : views) {
            // contentEquals compares against any CharSequence, styled text included, without
            // converting it with toString first.
            if (text.contentEquals(view.getText())) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no '" + text + "' in the sheet");
    }

    // Clicks upload, then polls up to 100 rounds of 20 ms (about 2 s) for the result screen to
    // finish. Both the result screen and the screen that produced the picture must be finishing,
    // the server must hold a picture for p-domain, and after a fresh layout row 1's gather label
    // must be GONE.
    private void uploadAndCheck(FaceResultActivity result, ResourceActivity browse, ResourceListView engineering,
                                Activity source) {
        result.findViewById(R.id.upload_text).performClick();
        for (int i = 0; i < 100 && !result.isFinishing(); i++) {
            sleep(20);
            idle();
        }
        assertTrue(result.isFinishing());
        assertTrue(source.isFinishing());
        assertNotNull("no picture stored", server.facePicture("p-domain"));
        assertEquals(View.GONE, gatherLabel(engineering, 1).getVisibility());
    }

    @Test
    public void faceTakenWithTheCameraIsUploadedAndTheRowShowsIt() {
        // A front camera is installed and a back camera facing away with orientation 90 is added
        // as id 1, so the switch button has two cameras to move between.
        FaceDeviceStandIns.installFrontCamera();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(1, back);
        ResourceActivity activity = launch(ResourceActivity.class);
        ResourceListView engineering = openSourceSheetForDana(activity);
        clickInSheet(string(R.string.pmphone_take_picture));
        FaceGatherActivity gather = follow(activity, FaceGatherActivity.class);

        FaceDeviceStandIns.openSurfaces(gather);
        // the screen opens the back camera; the person turns to the front one
        gather.findViewById(R.id.switch_camera_image).performClick();
        idle();
        // Feeds a face frame every 250 ms until the gather screen starts its next activity, for at
        // most 80 rounds (about 20 s), then follows it to the result screen.
        for (int i = 0; i < 80 && shadowOf(gather).peekNextStartedActivity() == null; i++) {
            ShadowFrameCamera.feed(FacePictures.faceFrame());
            sleep(250);
            idle();
        }
        FaceResultActivity result = follow(gather, FaceResultActivity.class);
        uploadAndCheck(result, activity, engineering, gather);
    }

    @Test
    public void pictureChosenFromTheGalleryPassesTheChecksIsUploadedAndTheRowShowsIt() throws Exception {
        // Builds a 480 by 640 RGB picture: a dark grey background with a skin-coloured oval 308 by
        // 384 centred at (240, 320), since 240 - 154 and 320 - 192 put its top-left corner at (86,
        // 128).
        BufferedImage face = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = face.createGraphics();
        g.setColor(new Color(60, 60, 60));
        g.fillRect(0, 0, 480, 640);
        g.setColor(new Color(235, 200, 170));
        g.fillOval(240 - 154, 320 - 192, 308, 384);
        g.dispose();
        File pictures = folder.newFolder("DCIM");
        ImageIO.write(face, "jpg", new File(pictures, "face.jpg"));
        // After FolderMediaStore.install with this folder, the picture grid is expected to list
        // only face.jpg, which the count of 1 below checks.
        FolderMediaStore.install(pictures);

        ResourceActivity activity = launch(ResourceActivity.class);
        ResourceListView engineering = openSourceSheetForDana(activity);
        clickInSheet(string(R.string.pmphone_select_from_sys));
        PictureSelectActivity select = follow(activity, PictureSelectActivity.class);
        RecyclerView grid = select.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());

        // Measured and laid out at 1080 by 2000 so item 0 has a bound view holder to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Polls up to 150 rounds of 20 ms (about 3 s) for the checks on the chosen picture to pass
        // and the result screen to be started.
        for (int i = 0; i < 150 && shadowOf(select).peekNextStartedActivity() == null; i++) {
            sleep(20);
            idle();
        }
        FaceResultActivity result = follow(select, FaceResultActivity.class);
        uploadAndCheck(result, activity, engineering, select);
    }

    private static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    // Turns an interrupt into an AssertionError so the polling loops need not declare
    // InterruptedException.
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
