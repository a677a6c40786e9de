// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude:easyrecyclerview, not served on Maven Central): a row inflated from a layout, bound with setData.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** Binds the row to its item; rows that show nothing of the item keep this empty body. */
    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
