// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude:easyrecyclerview, not served on Maven Central): a list of items with item clicks and a load-more footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnMoreListener {
        /** The load-more footer came into view: load the next page and addAll it, or stopMore. */
        void onMoreShow();

        void onMoreClick();
    }

    private static final int TYPE_MORE = -0x4d4f5245;

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListener itemClickListener;
    private OnMoreListener moreListener;
    private int moreLayout;
    // the footer shows while more may come; a page was asked for and has not arrived yet
    private boolean moreEnabled;
    private boolean moreRequested;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public int getPosition(T item) {
        return objects.indexOf(item);
    }

    /** The number of items, the load-more footer not counted. */
    public int getCount() {
        return objects.size();
    }

    /** Adds a page; an empty page means there is no more to load. */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            objects.addAll(collection);
        }
        moreRequested = false;
        moreEnabled = moreListener != null && collection != null && !collection.isEmpty();
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        moreRequested = false;
        notifyDataSetChanged();
    }

    /** Ends loading: the footer goes until the next page is added. */
    public void stopMore() {
        moreRequested = false;
        if (moreEnabled) {
            moreEnabled = false;
            notifyDataSetChanged();
        }
    }

    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        moreLayout = res;
        moreListener = listener;
        moreEnabled = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private boolean showsMore() {
        return moreEnabled && moreListener != null && !objects.isEmpty();
    }

    @Override
    public final int getItemCount() {
        return objects.size() + (showsMore() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (position >= objects.size()) {
            return TYPE_MORE;
        }
        return getViewType(position);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            BaseViewHolder footer = new BaseViewHolder(parent, moreLayout) {
            };
            footer.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreListener != null) {
                        moreListener.onMoreClick();
                    }
                }
            });
            return footer;
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position >= 0 && position < objects.size()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_MORE) {
            if (!moreRequested) {
                moreRequested = true;
                // not while the list lays out: the listener may add the next page at once
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (moreRequested && showsMore() && moreListener != null) {
                            moreListener.onMoreShow();
                        }
                    }
                });
            }
            return;
        }
        holder.setData(getItem(position));
    }
}
