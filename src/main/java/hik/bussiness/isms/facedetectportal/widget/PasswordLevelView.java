/*
 * Draws a row of rounded bars, one per password strength level, filling every bar up to and
 * including the current level with that bar's own color and the rest with a default color.
 * onMeasure splits the padded width into equal slots with 10px gaps and writes them into the
 * shared levelRects list, which onDraw reads back. setLevel stores the level and forces a redraw.
 * A null level draws every bar in the default color and reports level 0 with the dangerous label.
 */
package hik.bussiness.isms.facedetectportal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import hik.bussiness.isms.facedetectportal.R;

import java.util.ArrayList;

/**
 * description:密码强度显示的View
 */
public class PasswordLevelView extends View {

    public enum Level {

        //危险
        DANGEROUS(0, R.string.isms_facedetectportal_password_level_dangerous, R.color.isms_facedetectportal_password_level_dangerous),
        //低
        LOW(1, R.string.isms_facedetectportal_password_level_low, R.color.isms_facedetectportal_password_level_low),
        //中等
        MID(2, R.string.isms_facedetectportal_password_level_mid, R.color.isms_facedetectportal_password_level_mid),
        //高
        HIGH(3, R.string.isms_facedetectportal_password_level_high, R.color.isms_facedetectportal_password_level_high);

        public int mLevel;
        public int mLevelStringId;
        public int mColorResId;

        Level(int level, int levelStringId, int colorResId) {
            this.mLevel = level;
            this.mLevelStringId = levelStringId;
            this.mColorResId = colorResId;
        }
    }

    /**
     * Fixed at four from the enum; it sets both the number of bars and the number of 10px gaps
     * (count minus one).
     */
    private static final int levelCount = Level.values().length;
    //当前级别
    private Level currentLevel = null;
    //单个级别块的矩形
    private ArrayList<RectF> levelRects = new ArrayList<RectF>();

    //画笔
    private Paint paint = new Paint();

    public PasswordLevelView(Context context) {
        this(context, null);
    }

    public PasswordLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * One zero-sized rect per level is added up front, so onMeasure can update each rect in place
     * and onDraw always finds a rect for every index.
     */
    public PasswordLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        for (int i = 0; i < levelCount; i++) {
            levelRects.add(new RectF(0, 0, 0, 0));
        }
    }

    public void setLevel(Level level) {
        currentLevel = level;
        invalidate();
    }

    public int getCurrentLevel() {
        // Null returns 0, the same value as DANGEROUS, so callers cannot tell the two apart.
        return currentLevel == null? 0: currentLevel.mLevel;
    }

    public String getCurrentLevelString() {
        return currentLevel == null? getResources().getString(R.string.isms_facedetectportal_password_level_dangerous)
                : getResources().getString(currentLevel.mLevelStringId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Level[] levels = Level.values();
        for (int i = 0; i < levelCount; i++) {
            // Bar i is colored only when the current level is at least that bar's level; for
            // example, MID (2) colors bars 0, 1 and 2 and leaves bar 3 in the default color.
            int colorResId = (currentLevel == null || currentLevel.mLevel < levels[i].mLevel)
                    ? R.color.isms_facedetectportal_password_level_default : levels[i].mColorResId;
            paint.setColor(getResources().getColor(colorResId));
            canvas.drawRoundRect(levelRects.get(i), 10f, 10f, paint);
            paint.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // For example, a padded width of 430 gives (430 - 30) / 4 = 100 per bar; integer division
        // drops any remainder, which is left as empty space on the right.
        int levelWidth = (width - 10 * (levelCount - 1)) / levelCount;

        int startLeft = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = top + height;
        for (int i = 0; i < levelCount; i++) {
            levelRects.get(i).set(startLeft, top, startLeft + levelWidth, bottom);
            // Moves the next bar's left edge past this bar and one 10px gap.
            startLeft += levelWidth + 10;
        }
    }
}
