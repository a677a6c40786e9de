/*
 * Shows a short, vertically centred toast with an icon and a text, building its view on the first
 * call and only swapping text and icon on later calls.
 */
package hik.hui.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One Toast and one view are shared across all calls. The application context of the first caller
 * stays referenced in static fields.
 */
public class HuiToast {

    public static Toast toast;
    public static View toastView;

    public static void show(Context context, final int iconRes, String text) {
        // Null text or context returns at once, before any toast is built.
        if (text == null || context == null) {
            return;
        }
        if (toast == null) {
            Context appContext = context.getApplicationContext();
            // The empty text is never seen, since setView replaces the default view.
            toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
            toastView = LayoutInflater.from(appContext).inflate(R.layout.hui_toast_layout, null);
            // The offset is in pixels; -30 moves the toast 30 px above the vertical centre.
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, -30);
            TextView textView = toastView.findViewById(R.id.toast_text);
            textView.setText(text);
            ImageView imageView = toastView.findViewById(R.id.toast_icon);
            imageView.setImageResource(iconRes);
            toast.setView(toastView);
        } else {
            TextView textView = toastView.findViewById(R.id.toast_text);
            textView.setText(text);
            ImageView imageView = toastView.findViewById(R.id.toast_icon);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(iconRes);
        }
        toast.show();
    }
}
