/*
 * Builds and wraps an android Dialog with optional image, title, message, text input, custom view,
 * close icon and up to three buttons. Builder.create runs the private constructor, stores the
 * builder and calls setup, which first inflates the layout and configures the window, then binds
 * the builder's values and inflates the single button row that fits the item count. Button views
 * for rows that were not inflated stay null, so listeners given to setButtonClickListeners land
 * only on buttons that exist. show and dismiss pass through to the inner Dialog.
 */
package hik.hui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

/**
 * 模态对话框<br>
 */
public class ModalDialog {

    /**
     * Set once by Builder.create before setup runs; every setup step reads its values from here.
     */
    private Builder builder;

    private Dialog dialog;

    private View rootView;

    private final Context context;

    private ImageView imageView;
    private ImageView closeImage;
    private TextView titleView;
    private TextView contentView;
    private EditText inputView;
    private View divideLine;
    private TextView button1View;
    private TextView button2View;
    private TextView button3View;

    /**
     * Only the stub matching the button count is inflated in setupButtons; a ViewStub can't be
     * inflated twice, so setup runs once per instance.
     */
    private ViewStub button1Stub;
    private ViewStub button2Stub;
    private ViewStub button3Stub;

    /**
     * Builder类用于ModalDialog的创建
     */
    public static class Builder {
        private String title;
        private String message;
        private String inputText;
        private String inputHint;
        private String[] items;

        private Drawable imageDrawable;
        private Drawable closeDrawable;

        /**
         * Theme for the inner Dialog; the one-argument constructor passes HuiModalDialogTheme.
         */
        private final int themeResId;
        private View customView;
        private boolean inputVisible;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;

        private final Context context;
        private int titleColor;
        private int messageColor;
        private int inputTextColor;
        private int inputHintColor;
        private int width;              //dialog宽度
        private int backgroundRes;      //对话框背景资源
        private int maxInputLength = 32;//所能接受的最大的输入长度，小于0则不检测长度

        //darkness (0 to 1) to apply to the background window behind the dialog
        private float dimAmount = 0.5f;

        /**
         * 每个item的颜色，默认有两个颜色，即第一个是{@code R.color.hui_neutral_70}，第二个是{@code R.color.hui_brand}
         */
        int[] itemColors;

        public Builder(Context context) {
            this(context, R.style.HuiModalDialogTheme);
        }

        /**
         * Defaults: title, message and input text in hui_neutral_70, hint in hui_neutral_20, two
         * item colors, width from hui_dialog_default_width and the corner-shape background. Texts,
         * images and items start null, so their views stay hidden; inputVisible, cancelable and
         * canceledOnTouchOutside start false.
         */
        public Builder(Context context, int themeResID) {
            this.context = context;
            themeResId = themeResID;
            titleColor = ContextCompat.getColor(context, R.color.hui_neutral_70);
            messageColor = titleColor;
            inputTextColor = messageColor;
            itemColors = new int[]{
                    ContextCompat.getColor(this.context, R.color.hui_neutral_70),
                    ContextCompat.getColor(this.context, R.color.hui_brand)};
            inputHintColor = ContextCompat.getColor(this.context, R.color.hui_neutral_20);
            width = context.getResources().getDimensionPixelSize(R.dimen.hui_dialog_default_width);
            backgroundRes = R.drawable.hui_dialog_corner_shape;
        }

        /**
         * 创建一个对话框
         *
         * @return ModalDialog
         */
        public ModalDialog create() {
            // The builder is attached before setup because createDialog reads the theme, width and
            // background from it.
            ModalDialog modalDialog = new ModalDialog(context);
            modalDialog.setBuilder(this);
            modalDialog.setup();
            return modalDialog;
        }

        /**
         * 设置所有按钮
         *
         * @param values 值长度最大为3个
         * @return Builder
         */
        public Builder setItems(String... values) {
            // The array reference is stored as is; setupButtons uses at most the first three
            // values, and null or empty means no buttons.
            items = values;
            return this;
        }

        /**
         * 设置所有按钮颜色<br>
         * 每个item的颜色，默认有两个颜色，即第一个是{@code R.color.hui_neutral_70}，第二个是{@code R.color.hui_brand}
         *
         * @param values hui_color颜色值数组
         * @return Builder
         */
        public Builder setItemColors(int... values) {
            // Fewer colors than buttons is allowed: missing entries fall back to the first color,
            // and null or empty falls back to hui_neutral_70.
            itemColors = values;
            return this;
        }

        /**
         * 设置自定义布局
         *
         * @param customView inflate的布局view
         * @return Builder
         */
        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * 设置显示内容
         *
         * @param resId 内容字符串
         * @return Builder
         */
        public Builder setMessage(String resId) {
            message = resId;
            return this;
        }

        /**
         * 设置显示标题
         *
         * @param resId 标题字符串
         * @return Builder
         */
        public Builder setTitle(String resId) {
            title = resId;
            return this;
        }

        /**
         * Same as {@link #setMessage(String)}.
         */
        public Builder setContent(String content) {
            return setMessage(content);
        }

        /**
         * One button; same as {@link #setItems(String...)} with one value.
         */
        public Builder setButtonText(String text) {
            return setItems(text);
        }

        /**
         * Same as {@link #setItems(String...)}.
         */
        public Builder setButtonTexts(String... texts) {
            return setItems(texts);
        }

        /**
         * Same as {@link #setItemColors(int...)}.
         */
        public Builder setButtonTextColor(int... colors) {
            return setItemColors(colors);
        }

        /**
         * Same as {@link #create()}.
         */
        public ModalDialog build() {
            return create();
        }
    }

    private void setup() {
        createDialog();
        bindData();
    }

    private void createDialog() {
        //1. 创建dialog和窗口
        dialog = new Dialog(context, builder.themeResId);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.hui_dialog_modal_layout, null);
        rootView = view;
        // Besides gravity and dim, setupWindow makes this view the dialog's content and applies
        // the two cancel flags.
        setupWindow(view);
        //2. 初始化控件
        LinearLayout layout = view.findViewById(R.id.hui_dialog_layout);
        layout.setBackgroundResource(builder.backgroundRes);
        // Editing the params in place is enough because the view has not been laid out yet.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.width = builder.width;

        //2.1 自定义布局
        FrameLayout addLayout = view.findViewById(R.id.hui_dialog_add_layout);
        if (builder.customView != null){
            // The custom view is added as given; addView rejects a view that already has a parent.
            addLayout.addView(builder.customView);
        }

        imageView = view.findViewById(R.id.hui_dialog_img);
        titleView = view.findViewById(R.id.hui_dialog_title);
        contentView = view.findViewById(R.id.hui_dialog_content);
        inputView = view.findViewById(R.id.hui_dialog_input);
        divideLine = view.findViewById(R.id.hui_dialog_divide_line);
        //2.2 按钮相关
        button1Stub = view.findViewById(R.id.hui_dialog_button_layout1);
        button2Stub = view.findViewById(R.id.hui_dialog_button_layout2);
        button3Stub = view.findViewById(R.id.hui_dialog_button_layout3);

        closeImage = view.findViewById(R.id.hui_dialog_close_img);
    }

    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * 获取按钮数量，并且调整按钮颜色，默认颜色为neutral70，brand
     */
    private void setupButtons() {
        String[] items;
        // A null item array is treated as zero buttons.
        if (builder.items == null) {
            items = new String[0];
        } else {
            items = builder.items;
        }
        int[] itemColors = builder.itemColors;
        if (itemColors == null || itemColors.length == 0) {
            itemColors = new int[]{ContextCompat.getColor(context, R.color.hui_neutral_70)};
        }

        //1. 设置显示的layout
        if (items.length >= 3) {
            View buttonView = button3Stub.inflate();
            button1View = buttonView.findViewById(R.id.hui_dialog_layout3_button1);
            button2View = buttonView.findViewById(R.id.hui_dialog_layout3_button2);
            button3View = buttonView.findViewById(R.id.hui_dialog_layout3_button3);
        } else if (items.length == 2) {
            View buttonView = button2Stub.inflate();
            button1View = buttonView.findViewById(R.id.hui_dialog_layout2_button1);
            button2View = buttonView.findViewById(R.id.hui_dialog_layout2_button2);
            final RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) button1View.getLayoutParams();
            // Each button gets half the dialog width with integer division, e.g. 281px gives 140px
            // per button.
            params1.width = builder.width/2;
            final RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) button2View.getLayoutParams();
            params2.width = builder.width/2;
        } else if (items.length == 1) {
            View buttonView = button1Stub.inflate();
            button1View = buttonView.findViewById(R.id.hui_dialog_layout1_button1);
        } else {
            // With no buttons the divider line is hidden as well.
            divideLine.setVisibility(View.GONE);
        }

        //2. 设置字符串和颜色
        if (button1View != null) {
            button1View.setText(items[0]);
            button1View.setTextColor(itemColors[0]);
        }

        if (button2View != null) {
            button2View.setText(items[1]);
            // Colors use the button's index when present, else the first color, e.g. two items
            // with one color give both buttons that color.
            button2View.setTextColor(itemColors.length >= 2 ? itemColors[1] : itemColors[0]);
        }
        if (button3View != null) {
            button3View.setText(items[2]);
            button3View.setTextColor(itemColors.length >= 3 ? itemColors[2] : itemColors[0]);
        }
    }

    /**
     * Private, so instances come only from Builder.create, which also runs setup.
     */
    private ModalDialog(Context context){
        this.context = context;
    }

    private void adjustContentMargin(){
        // Runs after bindData has set visibility. Alone, the message gets a 24dp top margin and
        // hui_neutral_70; under a visible title, 8dp and hui_neutral_40, replacing the color bound
        // from the builder.
        if(contentView.getVisibility() != View.VISIBLE){
            return;
        }
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentView.getLayoutParams();
        params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_24dp);
        contentView.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_70));
        if(titleView.getVisibility() == View.VISIBLE){
            params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_8dp);
            contentView.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_40));
        }
        contentView.setLayoutParams(params);
    }

    /**
     * 调整弹框位于屏幕中央，并设置背景变暗程度
     */
    private void setupWindow(View view) {
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);//设置window属性
        window.setDimAmount(builder.dimAmount);
        dialog.setContentView(view);//将自定义布局加载到弹出框中
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private void adjustInputMargin(){
        // The input's top margin is 24dp when it is the first text element and 8dp when a title or
        // message is shown above it.
        if(inputView.getVisibility() != View.VISIBLE){
            return;
        }
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)inputView.getLayoutParams();
        params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_24dp);
        if(titleView.getVisibility() == View.VISIBLE || contentView.getVisibility() == View.VISIBLE){
            params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_8dp);
        }
        inputView.setLayoutParams(params);
    }

    /**
     * Sets the input's cursor by reflection on TextView's mCursorDrawableRes and the editor's
     * mCursorDrawable, filling both entries of a two-element array with one drawable. Any
     * exception, such as NoSuchFieldException when a field is absent on the running platform, is
     * caught and printed, and the dialog still builds.
     */
    private void setCursorDrawable(int resId) {
        try {
            Field cursorDrawableResField;
            Drawable d = ContextCompat.getDrawable(context, resId);
            cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            if (cursorDrawableResField == null) {
                return;
            }
            cursorDrawableResField.setAccessible(true);
            cursorDrawableResField.set(inputView, resId);
            Field  mEditorField = TextView.class.getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            Object mEditor = mEditorField.get(inputView);
            if (mEditor == null) {
                return;
            }
            Field cursorDrawableField = mEditor.getClass().getDeclaredField("mCursorDrawable");
            if (cursorDrawableField == null) {
                return;
            }
            cursorDrawableField.setAccessible(true);
            Drawable[] drawables;
            drawables = new Drawable[2];
            drawables[0] = d;
            drawables[1] = d;
            cursorDrawableField.set(mEditor, drawables);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * 填充数据<br>
     */
    private void bindData() {
        //1. 根据数据是否为空设置显示
        imageView.setVisibility(builder.imageDrawable == null ? View.GONE : View.VISIBLE);
        imageView.setImageDrawable(builder.imageDrawable);

        // Empty or null title and message hide their views; the text is assigned either way.
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        titleView.setText(builder.title);
        titleView.setTextColor(builder.titleColor);

        contentView.setVisibility(TextUtils.isEmpty(builder.message) ? View.GONE : View.VISIBLE);
        contentView.setText(builder.message);
        contentView.setTextColor(builder.messageColor);

        inputView.setVisibility(builder.inputVisible ? View.VISIBLE : View.GONE);
        // The input is shown only when inputVisible is set; text, colors and hint are applied
        // either way.
        inputView.setText(builder.inputText);
        inputView.setTextColor(builder.inputTextColor);
        inputView.setHint(builder.inputHint);
        inputView.setHintTextColor(builder.inputHintColor);
        // A negative maxInputLength adds no filter, 0 would block all typing, and the default
        // limits input to 32 chars.
        if(builder.maxInputLength >= 0){
            inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(builder.maxInputLength) });
        }
        setCursorDrawable(R.drawable.hui_dialog_cursor_shape);

        // The close icon is visible only when a close drawable is set; its listener is attached
        // regardless.
        closeImage.setVisibility(builder.closeDrawable == null ? View.GONE : View.VISIBLE);
        closeImage.setImageDrawable(builder.closeDrawable);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while showing, like dismiss() below.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Both margin steps run after every visibility above is final, since they read title,
        // message and input visibility.
        adjustContentMargin();
        adjustInputMargin();
        //2. 安装按钮布局
        setupButtons();
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // Calling dismiss while the dialog is not showing does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 设置按钮监听<br>
     * 赋值顺序：从左到右，如果数组长度较短，按钮缺省赋值，数组最长3个
     *
     * @param listeners 点击监听数组
     */
    public void setButtonClickListeners(View.OnClickListener... listeners) {
        // A null or empty array leaves listeners unchanged; listeners beyond the inflated buttons
        // are ignored, e.g. three listeners on a one-button dialog set only the first.
        if (listeners == null || listeners.length == 0) {
            return;
        }
        if (button1View != null) {
            button1View.setOnClickListener(listeners[0]);
        }
        if (button2View != null && listeners.length >= 2) {
            button2View.setOnClickListener(listeners[1]);
        }
        if (button3View != null && listeners.length >= 3) {
            button3View.setOnClickListener(listeners[2]);
        }
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Everything is built in create, so show only displays the existing dialog.
        dialog.show();
    }

    /**
     * Same as {@link #show()}.
     */
    public void showDialog() {
        show();
    }

    /**
     * Same as {@link #dismiss()}.
     */
    public void dismissDialog() {
        dismiss();
    }

    /**
     * Same as {@link #setButtonClickListeners(View.OnClickListener...)}.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        // With one listener only the first button gets it.
        setButtonClickListeners(listener);
    }

    /**
     * Same as {@link #setButtonClickListeners(View.OnClickListener...)}.
     */
    public void setOnButtonClickListeners(View.OnClickListener... listeners) {
        setButtonClickListeners(listeners);
    }
}
