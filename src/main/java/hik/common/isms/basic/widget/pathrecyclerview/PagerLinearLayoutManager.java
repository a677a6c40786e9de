/*
 * Works like a plain LinearLayoutManager, except that smoothScrollToPosition builds a new
 * CenterSmoothScroller on each call. That scroller computes the horizontal shift that lines the
 * target view's midpoint up with the container's midpoint.
 */
package hik.common.isms.basic.widget.pathrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager whose smooth scroll brings the target item to the horizontal center.
 */
public class PagerLinearLayoutManager
        extends LinearLayoutManager {

    public PagerLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        CenterSmoothScroller smoothScroller =
                new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    class CenterSmoothScroller
            extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Ignores snapPreference, margins and padding, and returns the signed distance from the
         * child's midpoint to the container's midpoint. Example: a container 1080 wide and a child
         * spanning 600 to 800 give 540 - 700 = -160, so the child moves 160 px to the left.
         */
        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            final RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // With no attached layout manager, or one that cannot scroll horizontally, no
            // horizontal shift is applied.
            if (layoutManager == null
                    || !layoutManager.canScrollHorizontally()) {
                return 0;
            }

            final int childLeft = view.getLeft();
            final int childRight = view.getRight();
            final int containerWidth = layoutManager.getWidth();
            return containerWidth / 2 - (childLeft + childRight) / 2;
        }
    }
}
