/*
 * Base RecyclerView holder that binds annotated view fields with ButterKnife and passes row clicks
 * and long clicks to the adapter's listeners. Subclasses fill the row in bind(item). The holder
 * stores the context and both listeners, and attaches a click handler only for a listener that was
 * given.
 */
package com.gartevia.weatherforecast3.ui.base.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;

/**
 * Holder for BaseRecyclerAdapter. It binds the holder's views and, when listeners are given,
 * reports clicks on the row with the row's adapter position.
 */
public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    protected Context mContext;
    protected BaseRecyclerAdapter.OnItemClickListener mItemClickListener;
    protected BaseRecyclerAdapter.OnLongItemClickListener mLongItemClickListener;

    public BaseItemViewHolder(Context context, @NonNull View itemView,
                              BaseRecyclerAdapter.OnItemClickListener itemClickListener,
                              BaseRecyclerAdapter.OnLongItemClickListener longItemClickListener) {
        super(itemView);
        mContext = context;
        mItemClickListener = itemClickListener;
        mLongItemClickListener = longItemClickListener;
        // Binding happens in this constructor, and a subclass constructor runs after it, so the
        // subclass already has its bound views.
        ButterKnife.bind(this, itemView);
        if (itemClickListener != null) {
            itemView.setOnClickListener(this);
        }
        if (longItemClickListener != null) {
            itemView.setOnLongClickListener(this);
        }
    }

    public abstract void bind(T item);

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the row is no longer
            // part of the adapter's data, so listeners should check it.
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongItemClickListener != null) {
            mLongItemClickListener.onItemLongClick(v, getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
        return false;
    }
}
