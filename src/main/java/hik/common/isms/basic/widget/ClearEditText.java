/*
 * Edit text that shows a faint clear icon at its right edge while it has focus and holds text, and
 * empties itself when a touch is released over that icon. It registers itself as its own focus and
 * text listener, and both callbacks swap the right compound drawable in or out. The touch handler
 * acts only while that drawable is present, so the icon's visibility also decides whether clearing
 * can happen.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import hik.common.isms.basic.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Taken from the right compound drawable set in XML, or a bundled drawable if none; kept while
     * hidden so it can be put back.
     */
    private Drawable mClearIcon;
    /**
     * Copy of the last focus state, so text changes show the icon only while the field is focused.
     */
    private boolean mFocused;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Index 2 is the right slot of the left, top, right, bottom compound drawable array.
        mClearIcon = getCompoundDrawables()[2];

        if (mClearIcon == null) {
            mClearIcon = getResources().getDrawable(R.drawable.isms_image_cancel);
        }

        // Alpha 50 of 255 draws the icon faint.
        mClearIcon.setAlpha(50);
        // setCompoundDrawables draws nothing without bounds, so they are set once here to the
        // icon's own size.
        mClearIcon.setBounds(0, 0, mClearIcon.getIntrinsicWidth(), mClearIcon.getIntrinsicHeight());
        // Starts hidden because the field has no focus yet.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        mFocused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mFocused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // touch released inside the clear icon area
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                // The zone is between the icon's left edge and the right padding; e.g. width 500,
                // padding 20, icon 40 with drawable padding 10 gives total right padding 70, so x
                // must be in (430, 480).
                if (touchable) {
                    // Emptying the text fires onTextChanged, which hides the icon again.
                    this.setText("");
                }
            }
        }

        // The event still goes to the base class so cursor and focus handling keep working.
        return super.onTouchEvent(event);
    }


    protected void setClearIconVisible(boolean visible) {
        // The other three slots are copied from the current drawables so only the right one
        // changes.
        Drawable right = visible ? mClearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
