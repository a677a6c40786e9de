/*
 * Vertical, centred loading box, at least 120 by 112 dp, that inflates its own layout and switches
 * between a spinner with a message and an error icon with a message. Callers switch with
 * showLoading and showError. setErrorImageRes changes only the picture, and showError sets it back
 * to the default failure icon, so a custom image must be set after showError.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.SizeUtils;

import hik.common.isms.basic.R;

/**
 * 公共loading view
 */
public class ISMSCommonLoadingView extends LinearLayout {
    private View progressBar;
    private ImageView iconImage;
    private TextView tipText;

    public ISMSCommonLoadingView(Context context) {
        // Constructors chain to the three-argument one so initView runs once.
        this(context, null);
    }

    public ISMSCommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ISMSCommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.isms_shape_common_loading_bg);
        setMinimumWidth(SizeUtils.dp2px(120f));
        setMinimumHeight(SizeUtils.dp2px(112f));
        setGravity(Gravity.CENTER);
        // Inflating with this view as root adds the layout's children to it, so the lookups below
        // find them.
        inflate(getContext(), R.layout.isms_layout_common_loading, this);
        progressBar = findViewById(R.id.progressBar);
        iconImage = findViewById(R.id.icon_image);
        tipText = findViewById(R.id.tip_text);
    }

    public void showError(String errorText) {
        iconImage.setVisibility(VISIBLE);
        iconImage.setImageResource(R.mipmap.hui_toast_failed);
        // GONE, not INVISIBLE, so the spinner takes no space and the icon and text sit centred.
        progressBar.setVisibility(GONE);
        tipText.setText(errorText);
    }

    public void showLoading(String loadingText) {
        // The icon is hidden but its image is kept for the next showError.
        iconImage.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        tipText.setText(loadingText);
    }

    public void setErrorImageRes(@DrawableRes int res) {
        iconImage.setImageResource(res);
    }
}
