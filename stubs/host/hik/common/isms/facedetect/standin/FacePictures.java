// Stand-in for what a phone's front camera sees: a placeholder face picture (and a blank one) as preview frames.
package hik.common.isms.facedetect.standin;

import android.graphics.Color;

/**
 * Preview frames in NV21, 640x480, the size FaceCamera picks for a 4:3 surface. The camera is
 * registered with sensor orientation 270 (front), so FaceCamera rotates a frame by 270 degrees and
 * mirrors it: frame pixel (x, y) shows at (480 - y, 640 - x) of the upright 480x640 picture.
 */
public final class FacePictures {
    public static final int FRAME_WIDTH = 640;
    public static final int FRAME_HEIGHT = 480;
    private static final int BACKGROUND = Color.rgb(60, 60, 60);
    private static final int SKIN = Color.rgb(235, 200, 170);

    private FacePictures() {
    }

    /** A light oval face on a dark background, centred across and 42.5% down the upright picture. */
    public static byte[] faceFrame() {
        int uprightW = FRAME_HEIGHT;
        int uprightH = FRAME_WIDTH;
        float cx = uprightW * 0.5f;
        float cy = uprightH * 0.425f;
        float rx = uprightW * 0.32f;
        float ry = uprightH * 0.3f;
        int[] argb = new int[FRAME_WIDTH * FRAME_HEIGHT];
        for (int y = 0; y < FRAME_HEIGHT; y++) {
            for (int x = 0; x < FRAME_WIDTH; x++) {
                float ux = FRAME_HEIGHT - y;
                float uy = FRAME_WIDTH - x;
                float dx = (ux - cx) / rx;
                float dy = (uy - cy) / ry;
                argb[y * FRAME_WIDTH + x] = dx * dx + dy * dy <= 1f ? SKIN : BACKGROUND;
            }
        }
        return toNv21(argb, FRAME_WIDTH, FRAME_HEIGHT);
    }

    /** An evenly grey frame: nothing in front of the camera. */
    public static byte[] blankFrame() {
        int[] argb = new int[FRAME_WIDTH * FRAME_HEIGHT];
        java.util.Arrays.fill(argb, BACKGROUND);
        return toNv21(argb, FRAME_WIDTH, FRAME_HEIGHT);
    }

    /** ARGB pixels to NV21: the Y plane, then V,U pairs for each 2x2 block. */
    static byte[] toNv21(int[] argb, int w, int h) {
        byte[] out = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                out[y * w + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int i = uv + (y >> 1) * w + x;
                    out[i] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[i + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    /** NV21 to ARGB pixels for the area (left, top, w, h) of a frame of the given width. */
    static int[] toArgb(byte[] nv21, int frameWidth, int frameHeight, int left, int top, int w, int h) {
        int[] argb = new int[w * h];
        int uv = frameWidth * frameHeight;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int fx = left + x;
                int fy = top + y;
                int yy = (nv21[fy * frameWidth + fx] & 0xff) - 16;
                int i = uv + (fy >> 1) * frameWidth + (fx & ~1);
                int v = (nv21[i] & 0xff) - 128;
                int u = (nv21[i + 1] & 0xff) - 128;
                int r = clamp((298 * yy + 409 * v + 128) >> 8);
                int g = clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * yy + 516 * u + 128) >> 8);
                argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
