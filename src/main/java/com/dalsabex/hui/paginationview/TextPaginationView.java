/*
 * Shows a "current/total" page label between left and right arrow areas inflated from a layout.
 * Arrow taps step currentPage within 1..counts and rewrite the label, and setSelectPosition writes
 * a page number straight into the label.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextPaginationView extends BasePaginationView {

    private TextView textView;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;

    /**
     * One-based page shown in the label; the arrow handlers keep it between 1 and counts.
     */
    private int currentPage = 1;

    public TextPaginationView(Context context) {
        super(context);
        initViews();
    }

    public TextPaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        initViews();
    }

    public TextPaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        // Inflated with no parent and then added as a child of this view, so the arrow and text
        // views found below live inside it.
        View view = View.inflate(getContext(), R.layout.text_pagination, null);
        leftLayout = view.findViewById(R.id.rl_left);
        textView = view.findViewById(R.id.tv_text);
        rightLayout = view.findViewById(R.id.rl_right);
        addView(view);

        textView.setText(currentPage+"/"+counts);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPage > 1) {
                    currentPage--;
                    textView.setText(currentPage+"/"+counts);
                }
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPage < counts) {
                    currentPage++;
                    textView.setText(currentPage+"/"+counts);
                }
            }
        });

    }

    /**
     * setArrowVisiable
     * @param b 是否显示左右箭头
     */
    public void setArrowVisiable(boolean b) {
        // GONE rather than INVISIBLE, so hidden arrows give up their space in the layout.
        if (b) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelectPosition(int pos) {
        // Only the label changes; currentPage keeps its old value, so the next arrow tap steps
        // from that value, not from pos.
        textView.setText(pos+"/"+counts);
    }
}
