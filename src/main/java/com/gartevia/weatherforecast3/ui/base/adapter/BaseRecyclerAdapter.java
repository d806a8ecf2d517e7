/*
 * Generic RecyclerView adapter that keeps its own list of items and sends the matching change
 * notifications when items are added, updated, removed or cleared. Subclasses supply the item
 * layout per view type and create holders, and binding is handed to the holder's bind. getView
 * inflates item views and records the height of an item once it has been laid out.
 */
package com.gartevia.weatherforecast3.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.utility.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<Data, Holder extends BaseItemViewHolder> extends RecyclerView.Adapter<Holder> {
    protected Context mContext;
    /**
     * The constructors copy the given list, but getDatas returns this list itself, so callers that
     * change it must send notifications themselves.
     */
    protected List<Data> mDatas;
    protected OnItemClickListener mItemClickListener;
    protected OnLongItemClickListener mLongItemClickListener;
    /**
     * Height in pixels of an item view after layout; it stays 0 until one has been measured.
     */
    private int mHeight;


    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    public BaseRecyclerAdapter(Context context, List<Data> datas) {
        mContext = context;
        mDatas = new ArrayList<>();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void add(Data data) {
        mDatas.add(data);
        // The item is appended, so its position is the new size minus one; with 3 items already
        // present it lands at 3.
        notifyItemInserted(mDatas.size() - 1);
    }

    public void add(List<Data> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // A full change is signalled even when the list is null and nothing was added.
        notifyDataSetChanged();
    }

    /**
     * Add all datas to array and notify dataset changed
     *
     * @param datas
     */
    public void addAll(List<Data> datas) {
        add(datas);
    }

    public void addOrUpdate(Data data) {
        // Matching uses the items' equals, and only the first equal item is replaced.
        int index = mDatas.indexOf(data);
        if (index >= 0) {
            mDatas.set(index, data);
            notifyItemChanged(index);
        } else {
            add(data);
        }
    }

    public void addOrUpdate(List<Data> datas) {
        if (datas != null) {
            // Each new item goes through add(Data), which signals its own insertion, and a full
            // change is signalled after the loop.
            for (int i = 0, size = datas.size(); i < size; i++) {
                Data data = datas.get(i);
                int index = mDatas.indexOf(data);
                if (index >= 0) {
                    mDatas.set(index, data);
                } else {
                    add(data);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void add(Data data, int index) {
        // The index must be between 0 and the current size inclusive; otherwise the list throws.
        mDatas.add(index, data);
        notifyItemInserted(index);
    }

    public void clearAndAddAll(List<Data> datas) {
        mDatas.clear();
        add(datas);
    }

    public List<Data> getDatas() {
        return mDatas;
    }

    public int getHeightItem() {
        return mHeight;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move whenever items are inserted or removed above.
        return position;
    }

    @Override
    public int getItemCount() {
        try {
            return mDatas.size();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return 0;
    }

    protected abstract int getItemResourceLayout(int viewType);

    protected View getView(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(getItemResourceLayout(viewType), parent, false);
        // Until a height is known, each inflated view registers a one-time listener that stores
        // its height after layout and then removes itself.
        if (mHeight == 0) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mHeight = view.getHeight();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return view;
    }

    public void remove(int index) {
        // Out-of-range indexes are ignored, so remove(Data) does nothing for an item not in the
        // list, where indexOf gives -1.
        if (index >= 0 && index < mDatas.size()) {
            mDatas.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void remove(Data data) {
        int index = mDatas.indexOf(data);
        remove(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener listener) {
        mLongItemClickListener = listener;
    }

    @NonNull
    @Override
    public abstract Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mDatas.get(position));
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnLongItemClickListener {
        void onItemLongClick(View v, int position);
    }
}
