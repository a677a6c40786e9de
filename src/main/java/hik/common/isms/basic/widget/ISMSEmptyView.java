/*
 * Placeholder with three states, loading spinner, error image with text, and empty image with
 * text, of which each show method leaves only one visible. The constructor reads XML attributes
 * for the images, texts and first state. The show methods hide everything, reveal one group and
 * make the view itself visible. The default error text is built from two string resources with one
 * part coloured, and it can be given a click listener.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import hik.common.isms.basic.R;
import hik.common.isms.basic.utils.ISMSUtils;

/**
 * universal empty failed view
 */
public class ISMSEmptyView extends LinearLayout {
    private ProgressBar loadingProgress;
    private ImageView errorImage;
    private TextView errorText;
    private ImageView emptyImage;
    private TextView emptyText;

    public ISMSEmptyView(Context context) {
        this(context, null);
    }

    public ISMSEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ISMSEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Must come first, because the setters below use the views it looks up.
        super(context, attrs, defStyleAttr);
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ISMSEmptyView);
        int errorSrc = typedArray.getResourceId(R.styleable.ISMSEmptyView_isms_error_src, R.drawable.isms_default_error_md);
        String errorStr = typedArray.getString(R.styleable.ISMSEmptyView_isms_error_text);
        int emptySrc = typedArray.getResourceId(R.styleable.ISMSEmptyView_isms_empty_src, R.drawable.isms_default_no_data_md);
        String emptyStr = typedArray.getString(R.styleable.ISMSEmptyView_isms_empty_text);
        int type = typedArray.getInteger(R.styleable.ISMSEmptyView_isms_show, Gravity.FILL_VERTICAL);
        // Recycled once every value is read; the TypedArray must not be used after this.
        typedArray.recycle();
        errorImage.setImageResource(errorSrc);
        // A missing or empty attribute falls back to the built, partly coloured message.
        errorText.setText(TextUtils.isEmpty(errorStr) ? getErrorContent() : errorStr);
        emptyImage.setImageResource(emptySrc);
        emptyText.setText(TextUtils.isEmpty(emptyStr) ? ISMSUtils.getString(R.string.isms_no_data) : emptyStr);
        // TOP shows loading, BOTTOM shows error, and FILL_VERTICAL or any other value shows the
        // empty state, which is also the default.
        switch (type) {
            case Gravity.TOP:
                hideAll();
                loadingProgress.setVisibility(VISIBLE);
                break;
            case Gravity.BOTTOM:
                hideAll();
                errorImage.setVisibility(VISIBLE);
                errorText.setVisibility(VISIBLE);
                break;
            case Gravity.FILL_VERTICAL:
            default:
                hideAll();
                emptyImage.setVisibility(VISIBLE);
                emptyText.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Hides only the children; the view's own visibility is left as it is, unlike in the show
     * methods.
     */
    private void hideAll() {
        loadingProgress.setVisibility(GONE);
        errorImage.setVisibility(GONE);
        errorText.setVisibility(GONE);
        emptyImage.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.isms_layout_empty_failed_view, this);
        loadingProgress = findViewById(R.id.loading_progress);
        errorImage = findViewById(R.id.loaded_error_image);
        errorText = findViewById(R.id.error_text);
        emptyImage = findViewById(R.id.loaded_empty_image);
        emptyText = findViewById(R.id.empty_text);
    }

    /**
     * Finds the short string inside the longer one and wraps that part in a font colour tag; e.g.
     * message "ABxyC" and part "xy" give startPos 2 and "AB<font color=N>xy</font>C". The part
     * must occur in the message, since indexOf -1 would make substring throw.
     */
    private Spanned getErrorContent() {
        String message = getContext().getString(R.string.isms_load_error_resume);
        String resume = getContext().getString(R.string.isms_resume);
        int startPos = message.indexOf(resume);
        int length = resume.length();
        String startContent = message.substring(0, startPos);
        String endContent = message.substring(startPos + length);
        int infoColor = ContextCompat.getColor(getContext(), R.color.hui_info);
        // Only the first occurrence is coloured; the colour is inserted as its int value.
        String content = startContent + "<font color=" + infoColor + ">" + message.substring(startPos, startPos + length)
            + "</font>" + endContent;
        return Html.fromHtml(content);
    }

    public void showEmpty() {
        hideAll();
        emptyImage.setVisibility(VISIBLE);
        emptyText.setVisibility(VISIBLE);
        // Also shows the whole view, which callers may have hidden.
        setVisibility(VISIBLE);
    }

    public void showError() {
        hideAll();
        errorImage.setVisibility(VISIBLE);
        errorText.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        hideAll();
        loadingProgress.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setEmptyImageRes(@DrawableRes int res) {
        emptyImage.setImageResource(res);
    }

    /**
     * Replaces the text from XML or the no-data default until it is set again.
     */
    public void setEmptyText(@StringRes int textRes) {
        emptyText.setText(textRes);
    }

    /**
     * Only the error text takes clicks, and the listener stays set across state changes.
     */
    public void setErrorTextClickListener(View.OnClickListener listener) {
        errorText.setOnClickListener(listener);
    }
}
