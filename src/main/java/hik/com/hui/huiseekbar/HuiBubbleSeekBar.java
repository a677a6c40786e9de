/*
 * Pairs a HuiSeekBar with a HuiBubble from an inflated layout and keeps the bubble in step with
 * the bar's events. The bar's callback shows and moves the bubble on range changes, updates its
 * text on value changes and hides it on touch up. It then forwards each event to the listener set
 * through setProcessCallBack, if any.
 */
package hik.com.hui.huiseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 带有气泡的SeekBar
 */
public class HuiBubbleSeekBar extends RelativeLayout {

    private HuiSeekBar seekBar;
    private HuiBubble bubble;


    public HuiBubbleSeekBar(Context context) {
        this(context, null);
    }

    public HuiBubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiBubbleSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this as root attaches the layout's children here, and initViews then
        // finds them by id.
        View view = LayoutInflater.from(context).inflate(R.layout.hui_seek_bubble_bar_layout, this);
        initViews(view);
    }


    private void initViews(View view) {
        bubble = view.findViewById(R.id.hui_seek_bubble);
        seekBar = view.findViewById(R.id.hui_seek_bar);
        // Hidden until the first range change shows it.
        bubble.setVisibility(INVISIBLE);

        seekBar.setProcessCallBack(new HuiSeekBar.ProcessCallback() {
            @Override
            public void onTouchUp() {
                bubble.setVisibility(INVISIBLE);
                // The outer listener is read at event time, so it may be set or replaced after
                // construction; while it is null, events stop here.
                if (processCallBack != null){
                    processCallBack.onTouchUp();
                }
            }

            @Override
            public void onValueChanged(int value) {
                bubble.setText(value + "");
                if (processCallBack != null){
                    processCallBack.onValueChanged(value);
                }
            }

            @Override
            public void onRangeChanged(int minValue, int maxValue) {
                showBubbleAt(minValue);
                if (processCallBack != null){
                    processCallBack.onRangeChanged(minValue, maxValue);
                }
            }

            // Places the bubble at the given value plus the bar's getLineEdges() and makes it
            // visible; it is called only from onRangeChanged.
            public void showBubbleAt(int minValue) {
                bubble.setPosition(minValue + seekBar.getLineEdges());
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

    private HuiSeekBar.ProcessCallback processCallBack;
    public void setProcessCallBack(HuiSeekBar.ProcessCallback processCallBack) {
        this.processCallBack = processCallBack;
    }
}
