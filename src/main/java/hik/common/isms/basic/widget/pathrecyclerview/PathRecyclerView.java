/*
 * Shows a horizontally scrolling path of labels in which one entry is selected and centered. It
 * wires together the centering layout manager, a LinearSnapHelper and the adapter. A tap
 * smooth-scrolls to the tapped entry, and that scroll also moves the adapter's selection. When any
 * scroll comes to rest, the middle visible position goes to the selection listener. Setting
 * forbidControl stops drag scrolling, tap handling and those listener calls, and switches the
 * adapter to its alternate color.
 */
package hik.common.isms.basic.widget.pathrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PathRecyclerView extends RecyclerView {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private PathAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Calling smoothScrollToPosition from code still scrolls and selects while this is true.
     */
    private boolean forbidControl;

    public PathRecyclerView(Context context) {
        this(context, null);
    }

    public PathRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so dragging does not scroll the list.
        if (forbidControl) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    private void init() {
        LinearLayoutManager llm = new PagerLinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(llm);

        // The snap helper settles flings on the item nearest the center, which matches the
        // centering scroller.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);

        // Starts with no items; setRecyclerViewAdapterData supplies them later.
        adapter = new PathAdapter(this, null);
        adapter.setOnItemClickListener(position -> {
            if (!forbidControl) {
                // Through the override below, this also moves the adapter's selection to the
                // tapped row.
                smoothScrollToPosition(position);
            }
            if (onItemSelectedListener != null && !forbidControl) {
                onItemSelectedListener.onItemSelected(position);
            }
        });
        setAdapter(adapter);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reports the midpoint index of the visible range. For example, first 2 and last 6
                // report 4; with nothing visible, both lookups return -1 and -1 is reported. The
                // adapter's selection is not changed here.
                if (newState == SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager rlm = recyclerView.getLayoutManager();
                    if (rlm instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) rlm;
                        int lastItem = llm.findLastVisibleItemPosition();
                        int firstItem = llm.findFirstVisibleItemPosition();
                        if (onItemSelectedListener != null
                                && !forbidControl) {
                            onItemSelectedListener.onItemSelected((firstItem + lastItem) / 2);
                        }
                    }
                }
            }
        });
    }

    public void setForbidControl(boolean forbidControl) {
        this.forbidControl = forbidControl;
        // Links the adapter's alternate color to this flag, and the full refresh restyles every
        // bound row.
        adapter.setUseAltColor(forbidControl);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setRecyclerViewAdapterData(List<String> mListOrgText) {
        // The adapter is not notified here, so rows refresh on the next selection change.
        adapter.setItems(mListOrgText);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Starts the centering scroll first, then moves the selection; the selection's full
        // refresh restyles the rows while the scroll runs.
        super.smoothScrollToPosition(position);
        adapter.setSelectedPosition(position);
    }

}
