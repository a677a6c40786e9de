/*
 * Builds a search bar from an inflated layout: a left label with an optional divider, an input
 * field, right text, a right icon and a centred hint label. Styled attributes fill the fields
 * first, then the background is applied, then bindViews pushes the fields into the child views.
 * searchBarType 0 shows the editable field, the left label and the right icon; any other value
 * hides them and shows the centred hint instead. The bar registers itself as the EditText's text,
 * focus and touch listener. It forwards text and focus events to the caller's callbacks, toggles a
 * clear icon and clears the text when that icon is tapped.
 */
package hik.hui.searchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsabex.huicommon.ThemeManager;

/**
 * SearchBar 控件基础类
 */
public class HuiBaseSearchBar extends RelativeLayout implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
  /** 输入框区域布局 */
  private RelativeLayout inputLayout; 
  /** 搜索框左侧Label */
  private TextView leftLabel; 
  /** leftLabel 右侧划线 */
  private View divideLine; 
  /** 搜索框右侧Label */
  private TextView rightTextView; 
  /** 输入框控件 EditText */
  private EditText editText; 
  /** 搜索框中心对齐Label(作为hint) */
  private TextView centerTextView; 
  /** 搜索栏末尾按钮 */
  private ImageView rightIcon; 

  /** 控件背景 */
  private int backgroundColor;
  private Drawable backgroundDrawable; 

  /** 输入框背景 */
  private int inputBgColor;
  
  /** leftLabel 左侧Icon */
  private Drawable leftDrawable;
  /** leftLabel Text */
  private String leftText;
  /** leftLabel Text显示颜色 */
  private int leftTextColor;

  /** leftLabel 右侧划线 visible true:显示 false:不显示 */
  private boolean divideVisible;
  /** leftLabel 右侧划线 颜色 */
  private int divideColor;

  /** 搜索栏末尾按钮图标 */
  private Drawable rightDrawable;

  /** 搜索框右侧Label Text */
  private String rightText;
  /** 搜索框右侧Label Text显示颜色 */
  private int rightTextColor;

  /** EditText输入文字 */
  private String inputText;
  /** EditText输入文字颜色 */
  private int inputTextColor;

  /** EditText HintText */
  private String hintText;
  /** EditText HintText 颜色 */
  private int hintTextColor;

  /** EditText 输入长度限制 */
  private int inputMaxLength;
  
  /** EditText 清空Icon */
  private Drawable clearDrawable;
  /** EditText 获取焦点时，清空Icon visible true:显示 false:不显示 */
  private boolean clearDrawableVisible;
  
  /** EditText 输入键盘配置 */
  private int imeOptions;

  /** 用户自定义的TextWatcher */
  private TextWatcher textWatcher;
  /** 用户自定义的 OnFocusChangeListener */
  private OnFocusChangeListener focusChangeListener;
  /** EditText获取焦点标志位 */
  private boolean mHasFocus = false;
  /** 搜索栏类型
   *  0: Normal
   *  1: Center-Align-HintText */
  private int searchBarType;

  public HuiBaseSearchBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public HuiBaseSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * Inflation must come first so that bindViews can find the children, and readAttributes must run
   * before the other two steps because both read the fields it fills.
   */
  private void init(final Context context, AttributeSet attrs) {
    LayoutInflater.from(context).inflate(R.layout.hui_base_searchbar_layout, this, true);
    readAttributes(context, attrs);
    applyBackground();
    bindViews();
  }

  /**
   * 当搜索栏内容区域为中心对齐时，忽略用户在XML文件中的配置，强制显示如下配置
   * 1. 去掉右侧Icon图标为默认被动按钮
   * 2. 去掉左侧划线
   */
  private void bindViews(){
    // The clear icon is later attached with setCompoundDrawables, which draws using the drawable's
    // current bounds. Without these bounds it would have zero size, so each drawable is sized to
    // its intrinsic width and height here.
    setDrawableBounds(backgroundDrawable);
    setDrawableBounds(leftDrawable);
    setDrawableBounds(rightDrawable);
    setDrawableBounds(clearDrawable);

    inputLayout = findViewById(R.id.hui_searchbar_edittext_layout);
    leftLabel = findViewById(R.id.hui_searchbar_left_label);
    divideLine = findViewById(R.id.hui_searchbar_divide_line);
    rightTextView = findViewById(R.id.hui_searchbar_right_text);
    centerTextView = findViewById(R.id.hui_searchbar_center_text);
    editText = findViewById(R.id.hui_searchbar_edittext);
    rightIcon = findViewById(R.id.hui_searchbar_right_ic);

    leftLabel.setTextColor(leftTextColor);
    // setLeftText and setLeftDrawable store the fields that updateLeftLabel then reads to choose
    // visibility, width and padding, so they must run before it.
    setLeftText(leftText);
    setLeftDrawable(leftDrawable);
    updateLeftLabel();

    // This depends on leftLabel's visibility, which updateLeftLabel has just set; calling it
    // earlier could hide a divider that should show.
    setDivideVisible(divideVisible);
    divideLine.setBackgroundColor(divideColor);

    updateRightText();
    
    // Only type 0 hides the centred label; every other type value shows it.
    centerTextView.setVisibility((searchBarType == 0) ? View.GONE : View.VISIBLE);
    centerTextView.setText(hintText);
    centerTextView.setTextColor(hintTextColor);
    // The left icon is shown at the start of the centred hint. In the left label, setLeftDrawable
    // places it at the end.
    centerTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

    // setupEditText picks its RIGHT_OF anchor from the divider's visibility, so it must follow
    // setDivideVisible. updateInputLayoutMargins reads the right text's visibility, so it must
    // follow updateRightText.
    setupEditText();
    setRightDrawable(rightDrawable);
    updateInputLayoutMargins();
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    // Every colour has a neutral default, the three drawables stay null when unset, and the clear
    // icon is visible unless the attribute turns it off.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HuiBaseSearchBar);
    backgroundDrawable = ta.getDrawable(R.styleable.HuiBaseSearchBar_hui_searchbar_bg);
    backgroundColor = ta.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_bg_color,
      ContextCompat.getColor(getContext(), R.color.hui_neutral_100));
    inputBgColor = ta.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_input_bg_color,
      ContextCompat.getColor(getContext(), R.color.hui_neutral_f));

    leftDrawable = ta.getDrawable(R.styleable.HuiBaseSearchBar_hui_searchbar_left_ic);
    leftText = ta.getString(R.styleable.HuiBaseSearchBar_hui_searchbar_left_text);
    leftTextColor = ta.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_left_text_color,
      ContextCompat.getColor(getContext(), R.color.hui_neutral_70));

    divideColor = ta.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_divide_color,
      ContextCompat.getColor(getContext(), R.color.hui_neutral_12));
    divideVisible = ta.getBoolean(R.styleable.HuiBaseSearchBar_hui_searchbar_divide_visible, false);

    rightDrawable = ta.getDrawable(R.styleable.HuiBaseSearchBar_hui_searchbar_right_ic);
    rightText = ta.getString(R.styleable.HuiBaseSearchBar_hui_searchbar_right_text);
    rightTextColor = ta.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_right_text_color,
      ContextCompat.getColor(getContext(), R.color.hui_neutral_f));

    inputText = ta.getString(R.styleable.HuiBaseSearchBar_hui_searchbar_input_text);
    inputTextColor = ta.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_input_text_color,
      ContextCompat.getColor(getContext(), R.color.hui_neutral_70));

    hintText = ta.getString(R.styleable.HuiBaseSearchBar_hui_searchbar_hint_text);
    hintTextColor = ta.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_hint_text_color,
      ContextCompat.getColor(getContext(), R.color.hui_neutral_20));

    clearDrawable = ta.getDrawable(R.styleable.HuiBaseSearchBar_hui_searchbar_clear_ic);
    clearDrawableVisible = ta.getBoolean(R.styleable.HuiBaseSearchBar_hui_searchbar_clear_visible, true);

    searchBarType = ta.getInt(R.styleable.HuiBaseSearchBar_hui_searchbar_type, 0);
    // -1 means no length limit, because setInputMaxLength only installs a filter for values of 0
    // or more.
    inputMaxLength = ta.getInt(R.styleable.HuiBaseSearchBar_hui_searchbar_input_maxLength, -1);
    // 0 marks imeOptions as unset; setupEditText then skips setImeOptions, which would also force
    // single-line mode.
    imeOptions = ta.getInt(R.styleable.HuiBaseSearchBar_android_imeOptions, 0);
    ta.recycle();

    // The clear icon always ends up non-null here, so setCompoundDrawables has an image to show
    // even without the attribute.
    if (clearDrawable == null) {
      clearDrawable = ContextCompat.getDrawable(context, R.drawable.hui_searchbar_ic_empty_grey_24);
    }
  }

  /**
   * Converts using the display density; for example, 4dp on a 2.0-density screen gives 8.0px.
   */
  private float dpToPx(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
      getResources().getDisplayMetrics());
  }

  private void applyBackground() {
    setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));
    // A background drawable from XML takes precedence, and the colour is used only when no
    // drawable was given.
    if (backgroundDrawable == null) {
      setBackgroundColor(backgroundColor);
    } else {
      setBackground(backgroundDrawable);
    }
  }

  /**
   * Returns the theme margin converted from dp to whole pixels, with the fraction dropped; for
   * example, 16dp at density 3.0 gives 48px.
   */
  private int getDefaultMarginLeftRight(){
    return (int) dpToPx(ThemeManager.getInstance().getMargin(getContext()).getValue());
  }
  
  /**
   * Uses the same theme value and conversion as getDefaultMarginLeftRight.
   */
  private int getDefaultPaddingLeftRight(){
    return (int) dpToPx(ThemeManager.getInstance().getMargin(getContext()).getValue());
  }

  private void setupEditText(){
    
    // The editable field exists only in type 0; other types use the centred label in its place.
    editText.setVisibility(searchBarType == 0 ? View.VISIBLE : View.GONE);
    editText.setText(inputText);
    editText.setHint(hintText);
    editText.setTextColor(inputTextColor);
    editText.setHintTextColor(hintTextColor);
    setInputMaxLength(inputMaxLength);
    if (imeOptions != 0) {
      setImeOptions(imeOptions);
    }
    // The field starts without focus, so the clear icon starts hidden.
    setCompoundDrawables(false);

    LayoutParams layoutParams = (LayoutParams) editText.getLayoutParams();
    // With no visible divider, the field sits directly right of the left label; otherwise it sits
    // right of the divider.
    if (divideLine.getVisibility() != View.VISIBLE) {
      layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.hui_searchbar_left_label);
    } else {
      layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.hui_searchbar_divide_line);
    }

    editText.setLayoutParams(layoutParams);
    // The bar takes these three slots on the EditText. Callers must use setTextWatcher and
    // setOnCustomerFocusChangeListener, or setting their own listener on the EditText would drop
    // the clear-icon handling.
    editText.addTextChangedListener(this);
    editText.setOnFocusChangeListener(this);
    editText.setOnTouchListener(this);
  }

  private void updateInputLayoutMargins() {
    LayoutParams layoutParams = (LayoutParams) inputLayout.getLayoutParams();
    layoutParams.leftMargin = getDefaultMarginLeftRight();
    // The right margin is applied only when there is no right text. When the text is visible, it
    // supplies its own theme-sized right padding in updateRightText.
    if (rightTextView.getVisibility() == View.GONE) {
      layoutParams.rightMargin = getDefaultMarginLeftRight();
    } else {
      layoutParams.rightMargin = 0;
    }
    inputLayout.setLayoutParams(layoutParams);
    // A new rounded background is built on each call using inputBgColor.
    setInputLayoutBackgroundColor(inputBgColor);
  }


  private void updateLeftLabel(){
    // The label shows only in type 0 and only when it has text or an icon.
    if ((searchBarType == 0) &&
      (!TextUtils.isEmpty(leftText) || leftDrawable != null)) {
      leftLabel.setVisibility(VISIBLE);
    } else {
      leftLabel.setVisibility(GONE);
    }

    ViewGroup.LayoutParams params = leftLabel.getLayoutParams();
    // With text, the label gets a fixed 80dp width and 8dp of left padding. With only an icon, it
    // wraps its content with 4dp of left padding.
    if (!TextUtils.isEmpty(leftText)) {
      params.width = getResources().getDimensionPixelSize(R.dimen.hui_searchbar_80dp);
      leftLabel.setPadding(
        getResources().getDimensionPixelSize(R.dimen.hui_searchbar_8dp),
        leftLabel.getPaddingTop(),
        leftLabel.getPaddingRight(),
        leftLabel.getPaddingBottom());
    } else {
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      leftLabel.setPadding(
        getResources().getDimensionPixelSize(R.dimen.hui_searchbar_4dp),
        leftLabel.getPaddingTop(),
        leftLabel.getPaddingRight(),
        leftLabel.getPaddingBottom());
    }
    leftLabel.setLayoutParams(params);
  }

  private void updateRightText(){
    // Empty or null text hides the view, which in turn sets the input layout's right margin in
    // updateInputLayoutMargins.
    rightTextView.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);

    rightTextView.setText(rightText);
    rightTextView.setTextColor(rightTextColor);
    rightTextView.setPadding(
      rightTextView.getPaddingLeft(),
      rightTextView.getPaddingTop(),
      getDefaultPaddingLeftRight(),
      rightTextView.getPaddingBottom());
  }


  private void setCompoundDrawables(boolean focussed) {
    // The clear icon appears only when the field counts as focussed and clearDrawableVisible is
    // true. The other three compound drawables are kept as they are.
    Drawable drawableRight = focussed ? clearDrawable : null;
    drawableRight = clearDrawableVisible ? drawableRight : null;
    editText.setCompoundDrawables(editText.getCompoundDrawables()[0],
      editText.getCompoundDrawables()[1],
      drawableRight,
      editText.getCompoundDrawables()[3]);
  }


  private void setDrawableBounds(Drawable drawable) {
    if (drawable != null) {
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
  }

  /**
   * 设置自定义的TextWatcher
   * @param watcher TextWatcher
   */
  public void setTextWatcher(TextWatcher watcher) {
    textWatcher = watcher;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The bar is always the registered watcher, so each callback is passed on only when a caller
    // watcher exists.
    if (textWatcher != null) {
      textWatcher.afterTextChanged(s);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    if (textWatcher != null) {
      textWatcher.beforeTextChanged(s, start, count, after);
    }
  }

  /**
   * 获取搜索框中的EditText
   * @return EditText
   */
  public EditText getEditText() {
    return editText;
  }

  public RelativeLayout getInputLayout(){
    return inputLayout;
  }

  public TextView getRightTextView(){
    return rightTextView;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The flag is stored because onTextChanged has no focus argument and needs it.
    mHasFocus = hasFocus;
    // The icon needs focus and at least one character; focusing an empty field keeps it hidden.
    if (hasFocus && editText.getText().length() > 0) {
      setCompoundDrawables(true);
    } else {
      setCompoundDrawables(false);
    }

    if (focusChangeListener != null) {
      focusChangeListener.onFocusChange(v, hasFocus);
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // For example, typing the first character into a focused field makes the length 1 and shows
    // the icon. Deleting back to 0 hides it.
    if (mHasFocus && s.length() > 0) {
      setCompoundDrawables(true);
    } else {
      setCompoundDrawables(false);
    }

    if (textWatcher != null) {
      textWatcher.onTextChanged(s, start, before, count);
    }
  }

  /**
   * Set on ACTION_DOWN and read on the following ACTION_UP to tell a tap from a drag.
   */
  private float x = 0; //记录X初始位置
  private float y = 0; //记录Y初始位置

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    float x2;
    float y2;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        x = event.getX();
        y = event.getY();

        break;

      case MotionEvent.ACTION_UP:
        x2 = event.getX();
        y2 = event.getY();

        clearTextIfTapped(x, y, x2, y2);
        break;

      default:
        break;
    }

    // The return value comes from the bar's own onTouchEvent for this event.
    return super.onTouchEvent(event);
  }

  private void clearTextIfTapped(float x, float y, float newX, float newY) {
    // A tap means the finger moved at most 50px on each axis. For example, a down at (300,20) and
    // an up at (310,25) counts as a tap.
    if (Math.abs(x - newX) <= 50 && Math.abs(y - newY) <= 50) {

      // Index 2 is the right compound drawable, which is non-null only while the clear icon is
      // showing.
      if (editText.getCompoundDrawables()[2] != null) {

        // The up point must lie past the text area, over the right padding and icon. For example,
        // with a width of 400 and a total right padding of 60, x must exceed 340.
        boolean isClean = (newX > editText.getWidth()
          - editText.getTotalPaddingRight())
          && (newX < this.getWidth());

        if (isClean) {
          // Clearing the text fires onTextChanged with length 0, which hides the clear icon again.
          editText.setText("");
        }
      }
    }
  }

  ////////////////// Public APIs //////////////////

  /**
   * 设置清空按钮图标
   *
   * @param clearDrawable   清空按钮图标
   */
  public void setClearDrawable(Drawable clearDrawable) {
    this.clearDrawable = clearDrawable;
    setDrawableBounds(clearDrawable);
    // Text length stands in for focus here, so any non-empty text shows the new icon, subject to
    // clearDrawableVisible.
    setCompoundDrawables(editText.getText().length() > 0);
  }

  /**
   * 设置清空按钮显示/隐藏
   *
   * @param visible true:显示 false:不显示
   */
  public void setClearDrawableVisible(boolean visible) {
    clearDrawableVisible = visible;
    setCompoundDrawables(editText.getText().length() > 0);
  }

  /**
   * 设置左侧Label滑线颜色
   *
   * @param dividerColor 左侧leftLabel划线颜色
   */
  public void setDivideColor(int dividerColor){
    this.divideColor = dividerColor;
    divideLine.setBackgroundColor(dividerColor);
  }

  /**
   * 设置左侧Label滑线显示
   *
   * @param divideVisible  左侧leftLabel划线visibility
   */
  public void setDivideVisible(boolean divideVisible) {
    this.divideVisible = divideVisible;
    // The divider needs the visible flag, type 0 and a visible left label; the flag is stored even
    // when the divider stays hidden.
    if (divideVisible && (searchBarType == 0) && (leftLabel.getVisibility() == View.VISIBLE)){
      divideLine.setVisibility(View.VISIBLE);
    } else {
      divideLine.setVisibility(View.GONE);
    }
  }

  /**
   * 设置输入键盘动作事件listener
   * @param listener OnEditorActionListener
   */
  public void setEditorActionListener(TextView.OnEditorActionListener listener) {
    this.getEditText().setOnEditorActionListener(listener);
  }


  /**
   * 是否禁止输入框复制粘贴功能
   *
   * @param forbidCopyAndPaste 是否禁止输入框复制粘贴功能
   */
  public void setForbidCopyAndPaste(boolean forbidCopyAndPaste) {
    // Turning off long-click and text selection stops the selection handles. The movement method
    // and touch flags keep the cursor usable.
    this.getEditText().setLongClickable(!forbidCopyAndPaste);
    this.getEditText().setTextIsSelectable(!forbidCopyAndPaste);
    if (forbidCopyAndPaste) {
      // Keep the field tappable and editable while selection stays off.
      this.getEditText().setMovementMethod(ArrowKeyMovementMethod.getInstance());
      this.getEditText().setFocusableInTouchMode(true);
      this.getEditText().setClickable(true);
    }
    // A callback whose onCreateActionMode returns false stops the copy and paste menu from
    // opening; passing false sets null to restore the default. The insertion callback exists only
    // from API 23 on.
    this.getEditText().setCustomSelectionActionModeCallback(forbidCopyAndPaste ? new DisabledActionModeCallback() : null);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      this.getEditText().setCustomInsertionActionModeCallback(forbidCopyAndPaste ? new DisabledActionModeCallback() : null);
    }
  }

  /**
   * 修改输入框Hint显示颜色
   *
   * @param hintTextColor Hint文字颜色
   */
  public void setHintTextColor(int hintTextColor) {
    this.hintTextColor = hintTextColor;
    editText.setHintTextColor(hintTextColor);
  }

  /**
   * 修改提示文字
   *
   * @param hintText Hint文字
   */
  public void setHintTextString(String hintText) {
    this.hintText = hintText;
    editText.setHint(hintText);
    centerTextView.setText(hintText);
  }

  /**
   * 设置输入键盘配置
   * @param imeOptions 输入键盘配置
   */
  public void setImeOptions(int imeOptions) {
    this.getEditText().setImeOptions(imeOptions);
    // Setting any IME options also forces single-line input, since multi-line fields usually show
    // Enter instead of the action key.
    this.getEditText().setSingleLine();
  }

  /**
   * 获取输入键盘配置（Kotlin callers set imeOptions as a property, which needs this getter）
   */
  public int getImeOptions() {
    return this.getEditText().getImeOptions();
  }

  /**
   * 设置输入控件背景颜色
   * @param inputBgColor 颜色值
   */
  public void setInputLayoutBackgroundColor(int inputBgColor) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(inputBgColor);
    drawable.setShape(GradientDrawable.RECTANGLE);
    // Corners are rounded by 4dp converted to pixels.
    drawable.setCornerRadius(dpToPx(4.0f));
    inputLayout.setBackground(drawable);
  }

  /**
   * 修改输入文字长度限制
   * 小于0时：不限制输入长度
   * 大于等于0时：限制输入长度为inputMaxLength
   * @param inputMaxLength 最大输入长度
   */
  public void setInputMaxLength(int inputMaxLength) {
    // A negative value leaves any existing filters in place. A value of 0 allows no characters at
    // all.
    if (inputMaxLength >= 0) {
      editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
    }
  }

  /**
   * 设置输入文本颜色
   *
   * @param inputTextColor 输入文本颜色
   */
  public void setInputTextColor(int inputTextColor) {
    this.inputTextColor = inputTextColor;
    editText.setTextColor(inputTextColor);
  }

  /**
   * 设置搜索框中的输入内容
   * @param inputContent 输入的内容
   */
  public void setInputTextString(String inputContent) {
    this.inputText = inputContent;
    // Setting the text fires onTextChanged, so the clear icon updates to match the new text and
    // focus.
    editText.setText(inputContent);
  }


  /**
   * 设置左侧Label中currentTitle前的返回按钮点击事件监听器
   */
  public void setLeftBtnViewOnClickListener(OnClickListener onClickListener) {
    // The listener is attached only if the label is visible at call time; a label that becomes
    // visible later has no listener.
    if (leftLabel.getVisibility() == View.VISIBLE) {
      leftLabel.setOnClickListener(onClickListener);
    }
  }
  
  /**
   * 替换搜索框左侧Label图标
   *
   * @param backBtnDrawable 左侧leftLabel图标
   */
  public void setLeftDrawable(Drawable backBtnDrawable) {
    this.leftDrawable = backBtnDrawable;
    // Intrinsic bounds are used, and the icon sits at the end (right) of the label text. Label
    // visibility and width are not recalculated here.
    leftLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, backBtnDrawable, null);
  }

  /**
   * 修改搜索框左侧Label文字
   *
   * @param currentTitle 左侧leftLabel文字
   */
  public void setLeftText(String currentTitle) {
    this.leftText = currentTitle;
    leftLabel.setText(currentTitle);
  }

  /**
   * 设置搜索框左侧Label文字颜色
   *
   * @param leftLabelTextColor 左侧leftLabel文字颜色
   */
  public void setLeftTextColor(int leftLabelTextColor) {
    this.leftTextColor = leftLabelTextColor;
    leftLabel.setTextColor(leftLabelTextColor);
  }

  /**
   * 设置搜索框中心对齐文字/输入框区域点击事件监听器(搜索类型为Center-Align-HintText时可用)
   */
  public void setOnCenterTextClickListener(OnClickListener onCenterTextClickListener) {
    // The listener is attached only in type 1, and it goes on the whole input area rather than the
    // centred label alone.
    if (searchBarType == 1) {
      inputLayout.setOnClickListener(onCenterTextClickListener);
    }
  }

  /**
   * 设置自定义的EditText获取焦点Listener，由于HuiBaseSearchBar设置了OnFocusChangeListener，使用方不能再调用EditText.setOnFocusChangeListener()方法进行设置
   * @param listener OnFocusChangeListener
   */
  public void setOnCustomerFocusChangeListener(OnFocusChangeListener listener) {
    focusChangeListener = listener;
  }


  /**
   * 设置搜索栏末尾按钮点击事件监听器
   */
  public void setRightBtnViewOnClickListener(OnClickListener rightBtnViewOnClickListener) {
    // As with the left label, the listener is attached only when the icon is visible at call time,
    // which means type 0.
    if (rightIcon.getVisibility() == View.VISIBLE) {
      rightIcon.setOnClickListener(rightBtnViewOnClickListener);
    }
  }

  /**
   * 替换搜索框右侧图标
   *
   * @param rightIc 右侧Icon对象
   */
  public void setRightDrawable(Drawable rightIc) {
    this.rightDrawable = rightIc;
    // Visibility follows the type even when the drawable is null. In that case the padding is
    // zero, so the icon takes no space.
    rightIcon.setVisibility((searchBarType == 0) ? View.VISIBLE : View.GONE);
    rightIcon.setImageDrawable(rightIc);
    if(rightIc != null){
      rightIcon.setPadding(
        getResources().getDimensionPixelSize(R.dimen.hui_searchbar_8dp),
        0,
        getResources().getDimensionPixelSize(R.dimen.hui_searchbar_8dp),
        0);
    } else {
      rightIcon.setPadding(0, 0, 0, 0);
    }
  }

  /**
   * 设置搜索框右侧文字颜色
   *
   * @param rightTextColor 右侧Text颜色
   */
  public void setRightTextColor(int rightTextColor) {
    this.rightTextColor = rightTextColor;
    rightTextView.setTextColor(rightTextColor);
  }

  /**
   * 设置搜索栏右侧文字点击事件监听器
   *
   * @param onClickListener OnClickListener
   */
  public void setRightTextOnClickListener(OnClickListener onClickListener) {
    // The listener is attached only if right text already exists, so call setRightTextString
    // first.
    if (rightTextView.getVisibility() == View.VISIBLE) {
      rightTextView.setOnClickListener(onClickListener);
    }
  }

  /**
   * 修改搜索框右侧文字
   *
   * @param rightText 右侧文字
   */
  public void setRightTextString(String rightText) {
    this.rightText = rightText;
    updateRightText();
    // The margins are recalculated because the right text's visibility may have changed.
    updateInputLayoutMargins();
  }

  /**
   * 切换搜索框类型
   *
   * @param searchBarType 搜索栏类型
   */
  public void setSearchBarType(int searchBarType){
    this.searchBarType = searchBarType;
    // This repeats updateLeftLabel's visibility rule without changing width or padding. The
    // divider is recalculated after it because it depends on the label's visibility.
    if ((searchBarType == 0) &&
      (!TextUtils.isEmpty(leftText) || leftDrawable != null)) {
      leftLabel.setVisibility(VISIBLE);
    } else {
      leftLabel.setVisibility(GONE);
    }
    centerTextView.setVisibility((searchBarType == 0) ? View.GONE : View.VISIBLE);
    editText.setVisibility(searchBarType == 0 ? View.VISIBLE : View.GONE);

    setDivideVisible(divideVisible);
    rightIcon.setVisibility((searchBarType == 0) ? View.VISIBLE : View.GONE);
  }


  /**
   * 禁用系统菜单
   */
  private class DisabledActionModeCallback implements ActionMode.Callback {

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      return false;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      return false;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      return false;
    }

    public void onDestroyActionMode(ActionMode mode) {
    }
  }
}
