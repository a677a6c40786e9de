/*
 * Image helpers used for face detection: shrinking encoded image bytes below a byte budget,
 * turning an ARGB bitmap into YUV 4:2:0 bytes with interleaved chroma, and decoding bytes with
 * rotation and horizontal mirroring. compressToSize first re-encodes at JPEG quality 85. If the
 * result is still too large, it scales by the square root of the size ratio, then keeps scaling by
 * 0.9 until the output fits.
 */
package hik.common.isms.facedetect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.gxlog.GLog;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * When data is already smaller than size, the same array is returned without decoding.
     */
    public static byte[] compressToSize(byte[] data, int size) {
        //如果原始数据小于预期大小，就直接把原始数组返回。没有压缩必要
        if (data.length < size) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        //ByteArrayOutputStream实现了一个输出流，其中数据被写入到一个字节数组中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //调用压缩按质量压缩，Format参数表示图片压缩的格式
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        if (baos.toByteArray().length < size) {
            bitmap.recycle();
            return baos.toByteArray();
        } else {
            //一般情况下预期大小要小于原始大小，算一下相对原始大小的比例，且计算它的开方
            float defaultScale = (float) (Math.sqrt((float) (size) / baos.toByteArray().length));
            baos.reset();
            Matrix matrix = new Matrix();
            //设置按这个比例压缩
            matrix.setScale(defaultScale, defaultScale);
            //按矩阵缩放生成新位图
            Bitmap mapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            //压缩比例，指定压缩后的图像的格式、质量和输出位置
            mapNew.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            float mRatio = 0.9f;
            // Each pass scales the previous result by 0.9 per axis (about 81% of the pixels) and
            // re-encodes at quality 85, until the output is no longer above size.
            while (baos.toByteArray().length > size) {//压缩到小于预期大小
                baos.reset();
                matrix.setScale(mRatio, mRatio);
                mapNew = Bitmap.createBitmap(mapNew, 0, 0, mapNew.getWidth(), mapNew.getHeight(), matrix, true);
                mapNew.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            }
            mapNew.recycle();
            byte[] bytes = baos.toByteArray();
            baos.reset();
            return bytes;
        }
    }

    public static byte[] bitmapToYuv(Bitmap bitmap) {
        if (bitmap == null)
            return null;

        // (Bmp --> YUV)  4:2:0
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        //这里RGB应该是32位的整数，32RGB，32RGBA
        int[] rgb = new int[w * h];

        //将位图中的像素复制到以数组int为单位的缓冲区
        bitmap.getPixels(rgb, 0, w, 0, 0, w, h);

        return argbToYuv420(rgb, w, h);
    }

    private static byte[] argbToYuv420(int[] argb, int w, int h) {
        //把Bmp图片转成YUV数组
        byte[] yuv = new byte[w * h * 3 / 2];

        int R;
        int G;
        int B;
        int Y;
        int U;
        int V;

        int index = 0;
        int rgbIndex = 0;

        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // The alpha byte is masked off and ignored.
                R = (argb[rgbIndex] & 0xff0000) >> 16;
                G = (argb[rgbIndex] & 0xff00) >> 8;
                B = (argb[rgbIndex] & 0xff);
                rgbIndex++;
                // well known RGB to YUV algorithm
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                //A plane of Y followed by interleaved U and V values, each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 U and 1 V.  Note the sampling is every other
                //    pixel AND every other scanline.

                //ensure Y value is in bounds
                Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                //ensure U,V are in bounds
                U = U < 0 ? 0 : (U > 255 ? 255 : U);
                V = V < 0 ? 0 : (V > 255 ? 255 : V);
                yuv[index++] = (byte) Y;
                //Get indexes to store U and V values
                int temp = w * h + (j >> 1) * w + (i & ~1);
                // With an odd height, the last row's chroma can fall past the end; e.g. w=2, h=3
                // gives length 9, and row 2 puts U at 8 and V at 9, so that V is only logged.
                if ((temp) >= yuv.length) {
                    GLog.d("BitmapUtils", "rgb2YCbCr420()  outofrange yuv.length:" + yuv.length + ",temp.u:" + temp);
                } else {
                    yuv[(j >> 1) * w + w * h + (i & ~1)] = (byte) ((U));
                    temp++;
                    if ((temp) >= yuv.length) {
                        GLog.d("BitmapUtils", "rgb2YCbCr420()  outofrange yuv.length:" + yuv.length + ",temp.v:" + temp);
                    } else {
                        yuv[(j >> 1) * w + w * h + (i & ~1) + 1] = (byte) ((V));
                    }
                }

            }
        }
        return yuv;
    }

    /**
     * The mirror is post-applied after the rotation, so the flip runs along the rotated image's
     * horizontal axis. The source bitmap is recycled once the transformed copy exists.
     */
    public static Bitmap decodeRotatedBitmap(float rotate, byte[] data, boolean mirror) {
        if (data == null || data.length <= 0) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.reset();
        //设置顺时针旋转
        matrix.setRotate(rotate);

        if (mirror) {
            //指定像素，取负值进行镜像翻转
            matrix.postScale(-1, 1);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        //将字节数组解码成位图
        Bitmap bitmapSrc = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // With no rotation and no mirror, the decoded bitmap is returned as is, which is null if
        // decoding failed.
        if ((rotate == 0 || rotate == 360) && !mirror) {
            return bitmapSrc;
        }

        if (null == bitmapSrc) {
            return null;
        }

        Bitmap bitmapTemp = Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, true);
        bitmapSrc.recycle();

        return bitmapTemp;
    }
}
