/*
 * ScrollView that takes over a touch gesture from its children once the finger has moved
 * vertically farther than the system touch slop from where it went down. lastY is set on each down
 * and compared on each move; every other case is left to ScrollView's own interception.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ConflictScrollView extends ScrollView {

    private int lastY; // 上次手指所在的y坐标
    /**
     * Scaled slop in pixels, read in every constructor.
     */
    private int touchSlop;

    public ConflictScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ConflictScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ConflictScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int x = (int) ev.getRawX();
                // Raw screen coordinates, so the distance is not affected by this view's own
                // scrolling.
                lastY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int y = (int) ev.getRawY();
                int dealtY = Math.abs(y - lastY);
                // E.g. slop 8, down at y 300: a move to 309 gives 9 and intercepts, a move to 308
                // does not.
                if (dealtY > touchSlop) {
                    result = true;
                }
            }
            break;
            default:
                break;
        }

        // When not forced, ScrollView still decides on its own.
        return result ? true : super.onInterceptTouchEvent(ev);
    }
}
