/*
 * Shows a HuiBubble over a HuiIntervalSeekBar from an inflated layout. A value change moves the
 * bubble to the reported value, sets its text to that value and shows it. Touch up hides it again.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import hik.com.hui.huiseekbar.log.HuiLogger;

/**
 * 带有气泡的SeekBar
 */
public class HuiIntervalBubbleSeekBar extends RelativeLayout {

    private HuiIntervalSeekBar seekBar;
    private HuiBubble bubble;


    public HuiIntervalBubbleSeekBar(Context context) {
        this(context, null);
    }

    public HuiIntervalBubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiIntervalBubbleSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.hui_seek_bubble_bar_layout2, this);
        initViews(view);
    }


    private void initViews(View view) {
        bubble = view.findViewById(R.id.hui_seek_bubble);
        seekBar = view.findViewById(R.id.hui_seek_bar);
        // Hidden until the first value change.
        bubble.setVisibility(INVISIBLE);

        seekBar.setProcessCallBack(new HuiIntervalSeekBar.ProcessCallback() {
            @Override
            public void onTouchUp() {
                bubble.setVisibility(INVISIBLE);
            }

            @Override
            public void onValueChanged(int value) {
                HuiLogger.log("x = " + value);
                // The value is used directly as the bubble's horizontal position; unlike
                // HuiBubbleSeekBar, no line edge is added.
                bubble.setPosition(value);
                bubble.setText(value + "");
                bubble.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the inner bar's enabled state in step with the container's.
        seekBar.setEnabled(enabled);
    }
}
