package hik.bussiness.isms.facedetectphone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import hik.common.isms.facedetect.DetectionFaceSDK;
@RunWith(RobolectricTestRunner.class)
public class AaaTmpTest {
  @Test public void t() throws Exception {
    Thread.sleep(1500);
    System.out.println("TMPCHECK modelPath=" + ReflectionHelpers.getField(DetectionFaceSDK.getInstance(), "modelPath") + " app=" + org.robolectric.RuntimeEnvironment.getApplication().getClass());
  }
}
