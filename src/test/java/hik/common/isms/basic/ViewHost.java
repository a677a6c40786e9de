package hik.common.isms.basic;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;

/** Test helper for the component tests: an activity whose content is a FrameLayout of a fixed size. */
public final class ViewHost {

    public final Activity activity;
    public final FrameLayout root;
    private final int width;
    private final int height;

    public ViewHost(int width, int height) {
        this.width = width;
        this.height = height;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root, new ViewGroup.LayoutParams(width, height));
    }

    /** Measures and lays out the whole content at the host's size. */
    public void layout() {
        layout(root, width, height);
    }

    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Touches down at the first x, moves to each next x and lifts at the last, all at y 10. */
    public static void drag(View view, float... xs) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
    }

    /** A ViewPager with one plain page for each title. */
    public static ViewPager pager(Context context, final String... titles) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() {
                return titles.length;
            }
            @Override public CharSequence getPageTitle(int position) {
                return titles[position];
            }
            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        return pager;
    }
}
