/*
 * A title bar with a left button, a centred title and two right buttons, each a TextView that can
 * show text, an icon or both. Construction first reads the XML attributes into the fields, then
 * inflates the layout and copies those fields onto the four views, so the fields must be filled
 * before the views are set up. The public setters change both the stored field and the live view.
 * The right-side setters take varargs: element 0 targets the first right button, element 1 the
 * second, and any further elements are ignored. The bar's height is fixed at 44dp whatever the
 * parent asks.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.common.isms.basic.R;
import hik.common.isms.basic.utils.HuiThemeUtils;
import hik.common.isms.basic.utils.ISMSUtils;

/**
 * 项目的标题栏封装，支持单图标、字体、点击事件
 */
public class IsmsCommonTitleBar extends RelativeLayout {

	/**
	 * The one-argument constructor passes null attrs, which reach readAttributes unchanged; the
	 * views exist as soon as either constructor returns.
	 */
	public IsmsCommonTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	public IsmsCommonTitleBar(Context context) {
		this(context, null);
	}
	//是否显示左侧按键，默认true
	private boolean leftVisible;
	//左侧字体、图标相关
	private String leftText;
	private int leftTextColor;
	/**
	 * Read with getFloat and passed to TextView.setTextSize(float), so the value is taken in sp;
	 * the same holds for the other text sizes.
	 */
	private float leftTextSize;
	/**
	 * If the XML gives no left image, readAttributes puts a default left-arrow drawable here.
	 */
	private Drawable leftImg;
	//中间标题文本相关
	private String titleText;
	private int titleTextColor;
	private float titleTextSize;
	//第一个字体、图标相关
	private String right1Text;
	private int right1TextColor;
	private float right1TextSize;
	private Drawable right1Img;
	//是否显示第一个按键，默认true
	private boolean right1Visible;
	//第二个按键字体、图标相关
	private String right2Text;
	private int right2TextColor;
	private float right2TextSize;
	private Drawable right2Img;
	//是否显示第二个按键，默认false
	private boolean right2Visible;

	//左间距
	private int paddingLeft;
	//右间距
	private int paddingRight;

	private TextView leftTextView;
	private TextView right1View;
	private TextView right2View;
	private TextView titleView;

	/**
	 * @param //attributeSet AttributeSet
	 * @return void
	 * @Throws
	 * @Description 初始化
	 */
	private void init(AttributeSet attributeSet) {
		// This order is required: initViews copies the fields that readAttributes fills, so
		// swapping the calls would put defaults of zero and null on the views.
		readAttributes(attributeSet);
		initViews();
	}


	/**
	 * @param
	 * @return void
	 * @Throws
	 * @Description 初始化视图
	 */
	private void initViews() {
		//设置背景色
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_bg));
		//添加布局控件
		LayoutInflater.from(getContext()).inflate(R.layout.isms_layout_view_title_bar, this);

		//1.左侧按键
		leftTextView = findViewById(R.id.isms_common_titlebar_left_tv);
		leftTextView.setText(leftText);
		leftTextView.setTextSize(leftTextSize);
		leftTextView.setTextColor(leftTextColor);
		leftTextView.setVisibility(leftVisible ? VISIBLE : GONE);
		leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftImg, null, null, null);
		// The left margin comes from paddingLeft, which defaults to 0.
		setLeftMargin(leftTextView, paddingLeft);

		//2.中心标题
		titleView = findViewById(R.id.isms_common_titlebar_title_tv);
		titleView.setText(titleText);
		titleView.setTextSize(titleTextSize);
		titleView.setTextColor(titleTextColor);
		// The cast requires the title's layout params to be RelativeLayout.LayoutParams; the same
		// holds for the button views in the margin helpers.
		LayoutParams titleLp = (LayoutParams) titleView.getLayoutParams();
		// The title gets less room when the second right button shows: visible means 180dp, hidden
		// means 240dp. This is only decided here; later visibility setters leave the width as it
		// is.
		if (right2Visible) {
			titleLp.width = ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_180dp);
		}else {
			titleLp.width = ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_240dp);
		}
		titleView.setLayoutParams(titleLp);

		//3.右侧按键1
		right1View = findViewById(R.id.isms_common_titlebar_right1_tv);
		right1View.setText(right1Text);
		right1View.setTextSize(right1TextSize);
		right1View.setTextColor(right1TextColor);
		right1View.setCompoundDrawablesWithIntrinsicBounds(right1Img, null, null, null);
		right1View.setVisibility(right1Visible ? VISIBLE : GONE);
		// The first right button always sits paddingRight from the edge; only the second button's
		// placement varies.
		setRightMargin(right1View, paddingRight);

		//4.右侧按键2
		right2View = findViewById(R.id.isms_common_titlebar_right2_tv);
		right2View.setText(right2Text);
		right2View.setTextSize(right2TextSize);
		right2View.setTextColor(right2TextColor);
		right2View.setCompoundDrawablesWithIntrinsicBounds(right2Img, null, null, null);
		right2View.setVisibility(right2Visible ? VISIBLE : GONE);
		// This must come after right1View's visibility is set, because updateRight2Margin decides
		// the second button's position from it.
		updateRight2Margin();

	}


	/**
	 * @param
	 * @return void
	 * @Throws
	 * @Description 读取相关属性
	 */
	private void readAttributes(AttributeSet attributeSet) {
		// Every attribute must be read before recycle() at the end; reading the TypedArray after
		// that is not allowed.
		TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.IsmsCommonTitleBar);
		//1.设置左侧按键
		leftText = ta.getString(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_left_text);
		leftImg = ta.getDrawable(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_left_img);
		leftTextColor = ta.getColor(
				R.styleable.IsmsCommonTitleBar_isms_common_titlebar_left_text_color,
				ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_text));
		// A missing attribute falls back to the theme's size from HuiThemeUtils; the title uses a
		// different theme size than the buttons.
		leftTextSize = ta.getFloat(
				R.styleable.IsmsCommonTitleBar_isms_common_titlebar_left_text_size,
				HuiThemeUtils.getHuiDimensionE());
		leftVisible = ta.getBoolean(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_left_visible, true);

		//2.设置标题
		titleText = ta.getString(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_title_text);
		titleTextColor = ta.getColor(
				R.styleable.IsmsCommonTitleBar_isms_common_titlebar_title_text_color,
				ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_text));
		titleTextSize = ta.getFloat(
				R.styleable.IsmsCommonTitleBar_isms_common_titlebar_title_text_size,
				HuiThemeUtils.getHuiDimensionD());

		//3.设置右侧按键1
		right1Text = ta.getString(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right1_text);
		right1Img = ta.getDrawable(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right1_img);
		right1TextColor = ta.getColor(
				R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right1_text_color,
				ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_text));
		right1TextSize = ta.getFloat(
				R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right1_text_size,
				HuiThemeUtils.getHuiDimensionE());
		right1Visible = ta.getBoolean(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right1_visible, true);

		//4.设置右侧按键2
		right2Text = ta.getString(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right2_text);
		right2Img = ta.getDrawable(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right2_img);
		right2TextColor = ta.getColor(
				R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right2_text_color,
				ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_text));
		right2TextSize = ta.getFloat(
				R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right2_text_size,
				HuiThemeUtils.getHuiDimensionE());
		// Unlike the left and first right buttons, which default to visible, the second right
		// button is hidden unless the XML enables it.
		right2Visible = ta.getBoolean(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right2_visible, false);
		//5.读取左右两侧的边距
		int defaultPaddingRight = (int) (HuiThemeUtils.getHuiMargin() -
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
		// getDimensionPixelOffset truncates the dimension to whole pixels.
		paddingLeft = ta.getDimensionPixelOffset(
				R.styleable.IsmsCommonTitleBar_isms_common_titlebar_padding_left, 0);
		paddingRight = ta.getDimensionPixelOffset(
				R.styleable.IsmsCommonTitleBar_isms_common_titlebar_padding_right, defaultPaddingRight);

		// Only fields are used from here on, so the array can be released.
		ta.recycle();
		//未设置leftImg时使用默认返回图标
		if (leftImg == null) {
			leftImg = ContextCompat.getDrawable(getContext(),
					R.drawable.isms_ic_arrow_lg_left_w_white_24);
		}
		//设置drawable宽度和高度
		setDrawableBounds(leftImg);
		setDrawableBounds(right1Img);
		setDrawableBounds(right2Img);
	}

	/**
	 * @Description 设置左侧按键的边距
	 * @param //textView TextView
	 * @return void
	 * @Throws
	 */
	private void setLeftMargin(TextView textView, int marginLeft) {
		// Changes the existing params object and sets it back so that the view lays out again with
		// the new margin.
		LayoutParams lp = (LayoutParams) textView.getLayoutParams();
		lp.leftMargin = marginLeft;
		textView.setLayoutParams(lp);
	}

	/**
	 * @Description 根据第一个按键是否显示，更新第二个按键的位置和边距
	 * @param //
	 * @return void
	 * @throws
	 */
	private void updateRight2Margin() {
		// Two placements. If the first right button is GONE, the second takes its place at the
		// parent's right edge with paddingRight. Otherwise it sits directly left of the first
		// button with no right margin. setRightMargin fetches this same params object, so the
		// margin and the rules below end up together on lp.
		LayoutParams lp = (LayoutParams) right2View.getLayoutParams();
		if (right1View.getVisibility() == GONE) {
			//默认右侧距离，靠父布局右侧
			setRightMargin(right2View, paddingRight);
			// An anchor of 0 removes a rule, so LEFT_OF is cleared before the parent-right rule is
			// added and the two never apply together.
			lp.addRule(RelativeLayout.LEFT_OF, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}else {
			//位于第一个按键左侧
			setRightMargin(right2View, 0);
			// ALIGN_PARENT_RIGHT is cleared here for the same reason before the button is anchored
			// to the first one.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			lp.addRule(RelativeLayout.LEFT_OF, R.id.isms_common_titlebar_right1_tv);
		}
		right2View.setLayoutParams(lp);
	}


	/**
	 * @Description 设置右侧按键的边距
	 * @param //textView TextView
	 * @return void
	 * @Throws
	 */
	private void setRightMargin(TextView textView, int marginRight) {
		LayoutParams lp = (LayoutParams) textView.getLayoutParams();
		lp.rightMargin = marginRight;
		textView.setLayoutParams(lp);
	}

	/**
	 * @Description 设置TextView的文本或图标
	 * @param //tv TextView
	 * @param //textOrIcon Object
	 * @return void
	 * @Throws
	 */
	private void setTextOrIcon(TextView tv, Object textOrIcon) {
		// Clears both text and icon first so the previous content never lingers. A null or
		// unsupported type leaves the view empty. For example, setRightViewContents(null, "Save")
		// empties the first button and gives the second the text "Save".
		tv.setText("");
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if (textOrIcon instanceof String) {
			tv.setText((String) textOrIcon);
		}else if (textOrIcon instanceof Integer) {
			// An Integer is treated as a drawable resource id and loaded through ContextCompat.
			tv.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(getContext(), (int) textOrIcon), null, null, null);
		}else if (textOrIcon instanceof Drawable) {
			tv.setCompoundDrawablesWithIntrinsicBounds(
					(Drawable) textOrIcon, null, null, null);
		}
	}

	/**
	 * @Desc 设置drawable的边界
	 * @param drawable drawable
	 */
	private void setDrawableBounds(Drawable drawable) {
		// Bounds are set to the intrinsic width and height, for example 0,0 to 24,24 for a 24px
		// icon.
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
	}

	//================================
	//              外部接口
	//================================


	/**
	 * @Description 获取中心视图
	 * @param //
	 * @return android.widget.TextView
	 * @Throws
	 */
	public TextView getCenterView() {
		// Returns the live title view so callers can adjust it beyond what these setters cover.
		return titleView;
	}

	/**
	 * @Description 获取左侧视图
	 * @param //
	 * @return android.widget.TextView
	 * @Throws
	 */
	public TextView getLeftView() {
		return leftTextView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super measures the children with the incoming specs, then the bar reports the full width
		// from the spec and a fixed 44dp height. At density 3 that is 132px, whatever the height
		// spec says.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
		setMeasuredDimension(widthSize, height);
	}

	/**
	 * @Description 设置左侧字体颜色
	 * @param //
	 * @return void
	 * @Throws
	 */
	public void setLeftTextColor(int textColor) {
		leftTextColor = textColor;
		leftTextView.setTextColor(textColor);
	}

	/**
	 * @Description 设置左侧按键为图标
	 * @param //
	 * @return void
	 * @Throws
	 */
	public void setLeftTextImg(int img) {
		// Clears the text so that only the icon shows; the stored leftText keeps its old value.
		leftImg = ContextCompat.getDrawable(getContext(), img);
		leftTextView.setText("");
		leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftImg, null, null, null);
	}

	/**
	 * @Description 设置左侧字体大小
	 * @param //
	 * @return void
	 * @Throws
	 */
	public void setLeftTextSize(float textSize) {
		leftTextSize = textSize;
		leftTextView.setTextSize(textSize);
	}
	/**
	 * @Description 设置左侧按键为字符串
	 * @param //
	 * @return void
	 * @Throws
	 */
	public void setLeftTextStr(String textStr) {
		// Removes any icon so that only the text shows; the stored leftImg keeps its old drawable.
		leftText = textStr;
		leftTextView.setText(leftText);
		leftTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	/**
	 * @Description 设置显示或隐藏左侧按键
	 * @param //visible boolean
	 * @return void
	 * @Throws
	 */
	public void setLeftTextViewVisible(boolean visible) {
		leftVisible = visible;
		// GONE rather than INVISIBLE, so the button gives up its space in the layout.
		leftTextView.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * @Description 设置左侧按键触发事件
	 * @param //listener OnClickListener
	 * @return void
	 * @Throws
	 */
	public void setLeftViewOnClickListener(OnClickListener listener) {
		leftTextView.setOnClickListener(listener);
	}

	/**
	 * @Description 设置是否需要显示两个按键，
	 * 如果传递两个参数，表示同时设置两侧
	 * @param //visible boolean...
	 * @return void
	 * @Throws
	 */
	public void setRightTextViewVisible(boolean... visible) {
		// Called with no arguments, or with a null array, nothing changes.
		if (visible == null || visible.length == 0) {
			return;
		}
		this.right1Visible = visible[0];
		right1View.setVisibility(visible[0] ? VISIBLE : GONE);
		// Runs right after the first button's visibility changes so that the second button moves
		// to the parent edge or beside the first one; the title width is not recalculated.
		updateRight2Margin();
		if (visible.length >= 2) {
			this.right2Visible = visible[1];
			right2View.setVisibility(visible[1] ? VISIBLE : GONE);
		}
	}

	/**
	 * @Description 设置两个视图的文本或图标
	 * @param obj Object...参数有String,int,Drawable
	 * @return void
	 * @Throws
	 */
	public void setRightViewContents(Object... obj) {
		// Only the elements present are applied: setRightViewContents("Edit") changes the first
		// button and leaves the second as it is.
		if (obj == null || obj.length == 0) {
			return;
		}
		//1.设置第一个按键的内容
		setTextOrIcon(right1View, obj[0]);
		//2.如果存在第二个内容，则修改
		if (obj.length < 2) {
			return;
		}
		setTextOrIcon(right2View, obj[1]);
	}


	/**
	 * @Description 设置两个视图的触发事件
	 * @param //listeners OnClickListener...
	 * @return void
	 * @Throws
	 */
	public void setRightViewOnClickListener(OnClickListener... listeners) {
		if (listeners == null || listeners.length == 0) {
			return;
		}
		// A null element is passed straight to setOnClickListener on that button.
		right1View.setOnClickListener(listeners[0]);
		if (listeners.length >= 2) {
			right2View.setOnClickListener(listeners[1]);
		}
	}

	/**
	 * @Description 设置两个视图的文本颜色
	 * @param //textColors int...
	 * @return void
	 * @Throws
	 */
	public void setRightViewTextColor(int... textColors) {
		if (textColors == null || textColors.length == 0) {
			return;
		}
		// Only the views change; right1TextColor and right2TextColor keep the values read from the
		// attributes.
		right1View.setTextColor(textColors[0]);
		if (textColors.length >= 2) {
			right2View.setTextColor(textColors[1]);
		}
	}
	/**
	 * @Description 设置两个视图的文字大小
	 * @param //sizes float...
	 * @return void
	 * @Throws
	 */
	public void setRightViewTextSize(float... sizes) {
		if (sizes == null || sizes.length == 0) {
			return;
		}
		// Sizes are in sp, as with setTextSize(float) elsewhere.
		right1View.setTextSize(sizes[0]);
		if (sizes.length >= 2) {
			right2View.setTextSize(sizes[1]);
		}
	}

	/**
	 * @Description 设置中间标题字体颜色
	 * @return void
	 * @Throws
	 */
	public void setTitleTextColor(int textColor) {
		// Stores the colour as well, keeping the field in step with the view, as the left-side
		// setters do.
		titleTextColor = textColor;
		titleView.setTextColor(textColor);
	}

	/**
	 * @Description 设置标题字体大小
	 * @param //
	 * @return void
	 * @Throws
	 */
	public void setTitleTextSize(float textSize) {
		titleTextSize = textSize;
		titleView.setTextSize(textSize);
	}

	/**
	 * @Description 设置标题文本
	 * @param //
	 * @return void
	 * @Throws
	 */
	public void setTitleTextStr(String textStr) {
		titleText = textStr;
		titleView.setText(titleText);
	}
}
