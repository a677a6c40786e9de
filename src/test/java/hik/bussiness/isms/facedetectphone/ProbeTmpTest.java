package hik.bussiness.isms.facedetectphone;

import android.graphics.*;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTmpTest {
  static String px(Bitmap b, int x, int y) { return b.getWidth()+"x"+b.getHeight()+" "+b.getConfig()+" px("+x+","+y+")="+Integer.toHexString(b.getPixel(x,y)); }
  @Test public void probe() throws Exception {
    Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
    int[] p = new int[480*640];
    for (int y=0;y<640;y++) for (int x=0;x<480;x++) p[y*480+x] = (x>150&&x<330&&y>150&&y<400)?0xffeeccaa:0xff404040;
    b.setPixels(p,0,480,0,0,480,640);
    System.out.println("A " + px(b,240,272) + " / " + px(b,5,5));
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    System.out.println("compress " + b.compress(Bitmap.CompressFormat.JPEG, 85, o) + " len " + o.size());
    byte[] j = o.toByteArray();
    Bitmap d = BitmapFactory.decodeByteArray(j,0,j.length);
    System.out.println("B " + (d==null?"null":px(d,240,272)+" / "+px(d,5,5)));
    Matrix m = new Matrix(); m.setRotate(270); m.postScale(-1,1);
    Bitmap r = Bitmap.createBitmap(d,0,0,d.getWidth(),d.getHeight(),m,true);
    System.out.println("C " + px(r,272,240) + " / " + px(r,5,5) + " alt " + px(r, 240, 272));
    BitmapFactory.Options op = new BitmapFactory.Options(); op.inPreferredConfig = Bitmap.Config.RGB_565; op.inSampleSize = 2;
    Bitmap s = BitmapFactory.decodeByteArray(j,0,j.length,op);
    System.out.println("D " + px(s,120,136) + " / " + px(s,2,2) + " crop? " + px(s,200,300) + " scaled? " + px(s,100,100));
    float[] pts={0,0,640,480}; Matrix inv=new Matrix(); System.out.println("F inv " + m.invert(inv)); m.mapPoints(pts); System.out.println("F " + java.util.Arrays.toString(pts)); RectF rf=new RectF(0,0,480,640); m.mapRect(rf); System.out.println("F rect " + rf);
    YuvImage yi = new YuvImage(new byte[640*480*3/2], ImageFormat.NV21, 640, 480, null);
    ByteArrayOutputStream o2 = new ByteArrayOutputStream();
    System.out.println("E yuv " + yi.compressToJpeg(new Rect(0,0,640,480), 85, o2) + " " + o2.size());
  }
}
