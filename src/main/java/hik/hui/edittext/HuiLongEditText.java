/*
 * Multi-line text field that draws a "current length/maximum" counter in its bottom-right corner
 * and trims input that grows past the maximum. Both constructors read the XML attributes, apply a
 * fixed default style, install a custom cursor and register the view as its own text and focus
 * listener. onFocusChange records focus in hasFocus, and onTextChanged uses that flag to decide
 * whether to truncate; every callback is then passed on to the optional custom listeners. onDraw
 * repaints the counter on each draw, so setters only need to call invalidate().
 */
package hik.hui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.text.MessageFormat;

public class HuiLongEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

  /**
   * 上标文字的颜色
   */
  private int superscriptTextColor;

  /**
   * 上标文字的大小
   */
  private int superscriptTextSize;

  /**
   * 限定的最大字符长度
   */
  private int inputMaxNum;

  /**
   * Updated by onFocusChange; truncation happens only while this is true, so a setText call made
   * while the view is unfocused is not trimmed.
   */
  private boolean hasFocus;

  /**
   * Receives each TextWatcher callback after this view's own handling; null means nothing is
   * forwarded.
   */
  private TextWatcher customTextWatcher;

  private OnFocusChangeListener customFocusChangeListener;

  /**
   * Reused by every onDraw call instead of being allocated per frame; textBounds is reused the
   * same way for measuring the counter.
   */
  private Paint paint;

  private Rect textBounds;

  public HuiLongEditText(final Context context,
      final AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public HuiLongEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context
        .obtainStyledAttributes(attrs, R.styleable.HuiLongEditText);

    superscriptTextColor = typedArray
        .getColor(R.styleable.HuiLongEditText_hui_edittext_superscript_text_color,
            ContextCompat.getColor(getContext(), R.color.hui_neutral_40));

    inputMaxNum = typedArray
        .getInt(R.styleable.HuiLongEditText_hui_edittext_input_max_num, 100);

    typedArray.recycle();

    // Taken from a fixed dimension, not from an attribute, so only the counter's color and maximum
    // can be set in XML.
    superscriptTextSize = getResources().getDimensionPixelOffset(R.dimen.hui_exittext_text_14sp);

    applyDefaultStyle();

    // Created here, before the first draw, because onDraw uses both without null checks.
    paint = new Paint();
    textBounds = new Rect();
    setTextCursor(R.drawable.hui_edittext_cursor_shape);
    addTextChangedListener(this);
    // The view listens to its own focus, so callers should use setOnCustomerFocusChangeListener;
    // calling setOnFocusChangeListener would replace this listener and hasFocus would stop
    // updating.
    setOnFocusChangeListener(this);
  }

  private void applyDefaultStyle() {
    // The unit is sp, the default for setTextSize(float).
    setTextSize(16);
    setTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
    setHintTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_20));
    setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_f));
    setGravity(Gravity.START | Gravity.TOP);
    // The 36dp bottom padding keeps typed text clear of the counter, whose baseline onDraw places
    // 8dp above the bottom edge.
    setPadding(getDefaultPaddingLeftRight(),
        getResources().getDimensionPixelOffset(R.dimen.hui_exittext_12dp),
        getDefaultPaddingLeftRight(),
        getResources().getDimensionPixelOffset(R.dimen.hui_exittext_36dp));
  }

  private int getDefaultPaddingLeftRight() {
    return getResources().getDimensionPixelSize(R.dimen.hui_exittext_16dp);
  }

  /**
   * Writes the private TextView fields mCursorDrawableRes and the editor's mCursorDrawable through
   * reflection; if any field is missing or has a different type, the exception is caught and
   * printed and the default cursor stays.
   */
  private void setTextCursor(int drawableRes) {
    try {
      Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
      Field drawableField = TextView.class.getDeclaredField("mCursorDrawableRes");
      if (drawableField == null) {
        return;
      }
      drawableField.setAccessible(true);
      drawableField.set(this, drawableRes);

      Field editorField = TextView.class.getDeclaredField("mEditor");
      editorField.setAccessible(true);
      Object editor = editorField.get(this);

      if (editor == null) {
        return;
      }

      Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
      if (cursorDrawableField == null) {
        return;
      }
      cursorDrawableField.setAccessible(true);
      // The editor's cursor array gets two entries, both set to the same drawable.
      cursorDrawableField.set(editor, new Drawable[]{drawable, drawable});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (null != customTextWatcher) {
      customTextWatcher.afterTextChanged(s);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
    if (null != customTextWatcher) {
      customTextWatcher.beforeTextChanged(s, start, count, after);
    }
  }

  /**
   * 绘制上标
   *
   * @param canvas 画布
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The counts are converted to strings first because MessageFormat would otherwise format
    // numbers with locale grouping, so 1000 would show as "1,000".
    String string = MessageFormat
        .format("{0}/{1}", String.valueOf(getText().length()), String.valueOf(inputMaxNum));
    paint.setColor(superscriptTextColor);
    paint.setTextSize(superscriptTextSize);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.getTextBounds(string, 0, string.length(), textBounds);
    float fontWidth = textBounds.width();
    // Adding getScrollX() keeps the counter fixed at the right edge while the content scrolls; for
    // example, a width of 1080, scroll 0, text width 60 and 16dp = 48px give x = 972.
    float countX = getMeasuredWidth() + getScrollX() - fontWidth - getResources()
        .getDimensionPixelOffset(R.dimen.hui_exittext_16dp);
    // The y value is the text baseline: view height plus vertical scroll, minus 8dp, so the
    // counter stays at the bottom as lines scroll.
    canvas.drawText(string, countX,
        getHeight() + getScrollY() - getResources()
            .getDimensionPixelOffset(R.dimen.hui_exittext_8dp), paint);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    this.hasFocus = hasFocus;
    if (null != customFocusChangeListener) {
      customFocusChangeListener.onFocusChange(v, hasFocus);
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before,
      int count) {
    if (this.hasFocus && !TextUtils.isEmpty(s)) {
      int selEndIndex = s.length();
      // Example with inputMaxNum 100: pasting so the text reaches 105 characters keeps the first
      // 100 and puts the cursor at the end. The setText call triggers a nested onTextChanged,
      // which sees exactly 100 characters and does not trim again.
      if (selEndIndex > inputMaxNum) {
        CharSequence newSequence = s.subSequence(0, inputMaxNum);
        setText(newSequence);
        setSelection(newSequence.length());
        // The custom watcher below receives the trimmed text, but start, before and count still
        // describe the original change.
        s = newSequence;
      }
    }

    if (null != customTextWatcher) {
      customTextWatcher.onTextChanged(s, start, before, count);
    }
  }

  /**
   * 是须禁止复制粘贴
   *
   * @param isForbid 禁止复制粘贴
   */
  public void setForbidCopyAndPaste(boolean isForbid) {
    setLongClickable(!isForbid);
    // setTextIsSelectable also changes focusable, clickable and movement-method settings, so the
    // block below must run after it to restore editing.
    setTextIsSelectable(!isForbid);
    if (isForbid) {
      // Keep the field tappable and editable while selection stays off.
      setMovementMethod(ArrowKeyMovementMethod.getInstance());
      setFocusableInTouchMode(true);
      setClickable(true);
    }
    setCustomSelectionActionModeCallback(isForbid ? new ForbidCopyPasteCallback() : null);
    // setCustomInsertionActionModeCallback exists only from API 23, so older devices block only
    // the selection menu.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      setCustomInsertionActionModeCallback(isForbid ? new ForbidCopyPasteCallback() : null);
    }
  }

  public void setInputMaxNum(int inputMaxNum) {
    // Only the counter is redrawn; text already longer than the new maximum is trimmed only on the
    // next text change while the view is focused.
    this.inputMaxNum = inputMaxNum;
    invalidate();
  }

  public void setOnCustomerFocusChangeListener(OnFocusChangeListener focusChangeListener) {
    this.customFocusChangeListener = focusChangeListener;
  }

  public void setSuperscriptTextColor(int superscriptTextColor) {
    this.superscriptTextColor = superscriptTextColor;
    invalidate();
  }

}
