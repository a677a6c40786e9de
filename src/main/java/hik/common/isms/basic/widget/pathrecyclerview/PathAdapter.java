/*
 * Binds a list of path labels to text views in a horizontal list, and styles and sizes each row by
 * its distance from one selected position. Callers set the items and then call
 * setSelectedPosition, which rebinds every row. Each bind sets text size and color, then width and
 * padding, then the text. Taps on a row other than the selected one go to the listener with the
 * row's adapter position. While binding, the adapter also sets the owning RecyclerView's side
 * padding, until the first row other than position 0 is bound.
 */
package hik.common.isms.basic.widget.pathrecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import hik.common.isms.basic.R;
import hik.common.isms.basic.utils.HuiThemeUtils;

import java.util.List;

public class PathAdapter
        extends RecyclerView.Adapter<PathAdapter.ItemViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The owning list: its context inflates rows, and its measured width caps text width and sets
     * side padding.
     */
    private final RecyclerView recyclerView;
    private List<String> items;
    private OnItemClickListener listener;
    /**
     * Starts at 0, and every style, padding and width rule is measured from it.
     */
    private int selectedPosition;
    /**
     * Becomes true the first time a row other than position 0 is bound; after that this adapter no
     * longer changes the list's padding.
     */
    private boolean paddingApplied;
    /**
     * When true, every row uses the neutral-20 color whatever its distance from the selection.
     */
    private boolean useAltColor;

    PathAdapter(RecyclerView rv, List<String> list) {
        recyclerView = rv;
        items = list;
    }

    public void setUseAltColor(boolean useAltColor) {
        this.useAltColor = useAltColor;
    }

    /**
     * Returns an empty string for a position at or past the end, or when no list is set.
     */
    private String getItemText(int position) {
        if (position >= this.getItemCount()) {
            return "";
        }
        return items != null ? items.get(position) : "";
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
        return new ItemViewHolder(inflater
                .inflate(R.layout.isms_resource_region_path_item_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.bind(getItemText(position), position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        ItemViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.resource_window_organize_name_tv);
            // A tap on the already selected row is dropped, so re-tapping the current level does
            // not notify again.
            textView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != selectedPosition) {
                    listener.onItemClick(position);
                }
            });

        }

        /**
         * Size shrinks with distance from the selection: D at the selection, F one step away, G
         * two or more away. Rows up to the selection use neutral-70 and rows after it use
         * neutral-40. Example: with selection 3, row 1 gets G with neutral-70 and row 4 gets F
         * with neutral-40.
         */
        private void updateTextStyle(View view, int position) {
            if (view instanceof TextView) {
                TextView tv = (TextView) view;

                if (position == selectedPosition) {
                    tv.setTextSize(HuiThemeUtils.getHuiDimensionD());
                    tv.setTextColor(useAltColor ? HuiThemeUtils.getNeutral20Color() : HuiThemeUtils.getNeutral70Color());
                } else if (position == selectedPosition - 1) {
                    tv.setTextSize(HuiThemeUtils.getHuiDimensionF());
                    tv.setTextColor(useAltColor ? HuiThemeUtils.getNeutral20Color() : HuiThemeUtils.getNeutral70Color());
                } else if (position <= selectedPosition - 2) {
                    tv.setTextSize(HuiThemeUtils.getHuiDimensionG());
                    tv.setTextColor(useAltColor ? HuiThemeUtils.getNeutral20Color() : HuiThemeUtils.getNeutral70Color());
                } else if (position == selectedPosition + 1) {
                    tv.setTextSize(HuiThemeUtils.getHuiDimensionF());
                    tv.setTextColor(useAltColor ? HuiThemeUtils.getNeutral20Color() : HuiThemeUtils.getNeutral40Color());
                } else if (position >= selectedPosition + 2) {
                    tv.setTextSize(HuiThemeUtils.getHuiDimensionG());
                    tv.setTextColor(useAltColor ? HuiThemeUtils.getNeutral20Color() : HuiThemeUtils.getNeutral40Color());
                }
            }
        }

        private void adjustLayout(TextView textView, String text, int position) {
            // Measured with the view's current paint, so the size just set by updateTextStyle is
            // already applied.
            float textWidth = textView.getPaint().measureText(text);
            // Text width is capped at two thirds of the list's measured width and raised to at
            // least SizeUtils.dp2px(48).
            float maxTextWidth = recyclerView.getMeasuredWidth() * 2.0F / 3.0F;
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            float finalTextWidth = Math.min(textWidth, maxTextWidth);

            // The text view must sit directly in a LinearLayout, or this cast throws
            // ClassCastException.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
            int textMeasureWidth = (int) finalTextWidth;
            // Example: with a 900 px list the cap is 600, so a 300 px text keeps 300 and a 1000 px
            // text becomes 600.
            int textAndPaddingWidth = Math.max(SizeUtils.dp2px(48),
                    textMeasureWidth);
            int levelDiff = Math.abs(selectedPosition - position);

            // The padding narrows with distance from the selection. At distance two, the side
            // facing the selection keeps the wider SizeUtils.dp2px(12). The item width is the text width
            // plus both paddings.
            if (levelDiff < 2) {
                linearLayoutParams.width = textAndPaddingWidth + SizeUtils.dp2px(12) * 2;
                textView.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
            } else if (levelDiff == 2) {
                linearLayoutParams.width = textAndPaddingWidth + SizeUtils.dp2px(8) + SizeUtils.dp2px(12);
                // Example: with selection 5, row 3 is left of it and gets 8 dp left and 12 dp
                // right.
                if (selectedPosition > position) {
                    textView.setPadding(SizeUtils.dp2px(8), 0, SizeUtils.dp2px(12), 0);
                } else {
                    textView.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(8), 0);
                }
            } else {
                linearLayoutParams.width = textAndPaddingWidth + SizeUtils.dp2px(8) * 2;
                textView.setPadding(SizeUtils.dp2px(8), 0, SizeUtils.dp2px(8), 0);
            }

            if (!paddingApplied) {
                // While only position 0 has been bound, padding is set so that row alone is
                // centered. For example, a list 1080 wide and a row 300 wide give 390 on each
                // side. This is recomputed on every rebind of row 0.
                if (position == 0) {
                    int padding =
                            (recyclerView.getMeasuredWidth() - linearLayoutParams.width) / 2;
                    recyclerView.setPadding(padding, 0, padding, 0);
                } else {
                    // The first bind of any other row switches to centering the minimum item width
                    // and only ever widens the padding. For example, with width 1080 and dp2px(48)
                    // equal to 144, the padding becomes 468.
                    paddingApplied = true;

                    // 如果padding还没设置，则为设置recycler的padding为中间为基准
                    int padding =
                            (recyclerView.getMeasuredWidth() - SizeUtils.dp2px(48)) / 2;
                    if (recyclerView.getPaddingLeft() < padding) {
                        recyclerView.setPadding(padding, 0, padding, 0);
                    }
                }
            }
        }

        /**
         * Order matters: adjustLayout must measure the text at the size set by updateTextStyle.
         */
        void bind(String text, int position) {
            updateTextStyle(textView, position);
            adjustLayout(textView, text, position);
            textView.setText(text);
        }
    }

    /**
     * Does not notify, so the rows change on the next setSelectedPosition or other refresh.
     */
    void setItems(List<String> newItems) {
        this.items = newItems;
    }

    /**
     * A full refresh, because a new selection can change the size, color, padding and width of
     * every row.
     */
    void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
