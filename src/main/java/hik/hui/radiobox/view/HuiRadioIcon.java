/*
 * Shows a checked or unchecked image in a centred 24dp ImageView inside a RelativeLayout. The
 * constructor reads the initial state and both image resources from XML attributes. It builds the
 * child once. Each layout pass and each setChecked call swaps the image to match the state.
 */
package hik.hui.radiobox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hik.hui.radiobox.R;
import hik.hui.radiobox.util.ResourceHelper;

/**
 * Shows one of two images centred in a fixed 24dp box. The checked and unchecked images are
 * both shown VISIBLE, so the view keeps its space either way.
 */
public class HuiRadioIcon extends RelativeLayout {

    private ImageView iconView;
    private boolean checked;
    private int checkedResId = R.mipmap.hui_radiobox_icon_nomal_selected;
    private int uncheckedResId = R.mipmap.hui_radiobox_icon_nomal_unselected;
    private Context context;

    public HuiRadioIcon(Context context) {
        this(context, null);
    }

    public HuiRadioIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiRadioIcon(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // When an attribute is absent, the state falls back to unchecked and each image falls back
        // to the default mipmap named in the field initialiser.
        TypedArray radioAttrs = context.obtainStyledAttributes(attrs, R.styleable.hui_radioicon);
        checked = radioAttrs.getBoolean(R.styleable.hui_radioicon_huiChecked, false);
        checkedResId = radioAttrs.getResourceId(R.styleable.hui_radioicon_huiCheckedResId, R.mipmap.hui_radiobox_icon_nomal_selected);
        uncheckedResId = radioAttrs.getResourceId(R.styleable.hui_radioicon_huiUnCheckedResId, R.mipmap.hui_radiobox_icon_nomal_unselected);
        radioAttrs.recycle();
        createIconView();
    }

    private void createIconView() {
        iconView = new ImageView(context);
        // The checked image is only a first value here; updateIcon replaces it on the first layout
        // pass once the real state is known.
        iconView.setImageResource(checkedResId);
        LayoutParams params = new LayoutParams(ResourceHelper.dpToPx(context, 24), ResourceHelper.dpToPx(context, 24));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(params);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The image is refreshed after every layout. This lets a state read in the constructor
        // take effect without an explicit setChecked call.
        updateIcon();
    }

    private void updateIcon(){
        if (iconView == null) {
            return;
        }
        if (checked) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(checkedResId);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(uncheckedResId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both arguments are pixel sizes from dpToPx rather than values built with
        // MeasureSpec.makeMeasureSpec, and the incoming specs are ignored.
        super.onMeasure(ResourceHelper.dpToPx(context, 24),
                ResourceHelper.dpToPx(context, 24));
    }

    /**
     * The image changes at once, without waiting for the next layout; a null iconView is skipped
     * inside updateIcon.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateIcon();
    }
}
