package hik.com.hui.huiseekbar.log;

import android.util.Log;

/**
 * Debug log of the seek bars.
 */
public class HuiLogger {

    private static final String TAG = "HuiSeekBar";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
