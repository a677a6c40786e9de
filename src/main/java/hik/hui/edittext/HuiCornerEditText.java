/*
 * A corner-style field built on the base class: it inflates the corner layout and adds an optional
 * top label, a background drawable or colour on the edit text, and a choice of two fixed input
 * heights. The base constructor drives setup. This class reads its extra attributes after the
 * shared ones, binds the label in findViews, and sets the background and left padding in
 * afterInit. The height is applied only after the whole base initialisation has finished.
 */
package hik.hui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import hik.hui.edittext.widget.HuiEditText;
import hik.hui.edittext.widget.HuiTextViewAndTip;

/**
 * 角编辑框
 */
public class HuiCornerEditText extends HuiCommonEditTextStyle {
    private HuiTextViewAndTip topTextView;
    private Drawable inputBackground;
    private int inputBackgroundColor;
    /**
     * Like the other fields here, these have no initializers because readAttributes fills them
     * during the base constructor.
     */
    private int topTextColor;
    private int heightType;
    private String topText;
    public HuiCornerEditText(Context context) {
        this(context, null);
    }

    public HuiCornerEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.HuiCornerEditTextStyle);
    }

    public HuiCornerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 0 gives 32dp, 1 gives 28dp, and any other value keeps the height the inflated layout gave
     * the edit text.
     */
    private void applyHeightType() {
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        if (heightType == 0) {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.hui_exittext_32dp);
        } else if (heightType == 1) {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.hui_exittext_28dp);
        }
        editText.setLayoutParams(layoutParams);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        // Height is applied after super so the edit text exists and already has its layout params
        // from inflation.
        super.initView(context, attrs);
        applyHeightType();
    }

    @Override
    protected void findViews() {
        // Runs after readAttributes, so topText and topTextColor already hold the attribute
        // values.
        topTextView = findViewById(R.id.hui_corner_edittext_top_text);
        setTopTextString(topText);
        topTextView.setTextColor(topTextColor);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HuiCornerEditText);
        topText = a.getString(R.styleable.HuiCornerEditText_hui_edittext_top_text);
        topTextColor = a.getColor(R.styleable.HuiCornerEditText_hui_edittext_top_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        inputBackground = a.getDrawable(R.styleable.HuiCornerEditText_hui_edittext_input_bg);
        inputBackgroundColor = a.getColor(R.styleable.HuiCornerEditText_hui_edittext_input_bg_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_f));
        heightType = a.getInt(R.styleable.HuiCornerEditText_hui_edittext_input_height_type, 0);
        a.recycle();
        // Padding on the container itself, around the label and the input.
        setPadding(getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp),
                getResources().getDimensionPixelSize(R.dimen.hui_exittext_6dp),
                getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp),
                getResources().getDimensionPixelSize(R.dimen.hui_exittext_6dp));

    }

    @Override
    public HuiEditText getEditText() {
        // Looked up lazily because the base initView calls this before findViews.
        if (editText == null) {
            editText = findViewById(R.id.hui_corner_edittext);
        }
        return editText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_corner_edittext_layout;
    }

    @Override
    protected void afterInit() {
        // A background drawable takes priority; the colour is only used when no drawable was
        // given.
        if (inputBackground == null) {
            editText.setBackgroundColor(inputBackgroundColor);
        } else {
            editText.setBackground(inputBackground);
        }
        int inputLeftPadding = editText.getPaddingLeft();
        // When a left icon exists, the left padding shrinks to 4dp; otherwise the layout's own
        // padding is kept.
        if (leftStateDrawable != null) {
            inputLeftPadding = getResources().getDimensionPixelSize(R.dimen.hui_exittext_4dp);
        }
        editText.setPadding(inputLeftPadding, editText.getPaddingTop(), editText.getPaddingRight(),
                editText.getPaddingBottom());
    }

    public void setInputBackground(Drawable inputBackground) {
        this.inputBackground = inputBackground;
        editText.setBackground(inputBackground);
    }

    public void setInputBackgroundColor(int inputBackgroundColorId) {
        this.inputBackgroundColor = inputBackgroundColorId;
        editText.setBackgroundColor(inputBackgroundColorId);
    }

    public void setInputHeightType(int heightType) {
        this.heightType = heightType;
        applyHeightType();
    }

    public void setTopTextColor(int topTextColor) {
        this.topTextColor = topTextColor;
        topTextView.setTextColor(topTextColor);
    }

    public void setTopTextString(String topTextString) {
        this.topText = topTextString;
        // Null or empty text hides the label completely, so it takes no space.
        topTextView.setVisibility(TextUtils.isEmpty(topTextString) ? GONE : VISIBLE);
        topTextView.setText(topTextString);
    }
}
