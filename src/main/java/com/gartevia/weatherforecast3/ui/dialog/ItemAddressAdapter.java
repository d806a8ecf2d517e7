/*
 * Shows a list of strings as clickable rows inside a MaterialDialog, each row inflated from
 * item_address_select. bind puts the text into the row and attaches a click listener. A click
 * reports the dialog, row view, position and text to the ListCallback, then dismisses the dialog.
 * The dialog is supplied later through setDialog; until then a click still reaches the callback
 * with a null dialog but nothing is dismissed.
 */
package com.gartevia.weatherforecast3.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.obralix.cn.weather.forecast.R;

import java.util.List;

public class ItemAddressAdapter extends BaseRecyclerAdapter<String, ItemAddressAdapter.ViewHolder> {
    private MaterialDialog mMaterialDialog;
    private MaterialDialog.ListCallback mListCallback;

    public ItemAddressAdapter(Context context, List<String> items, MaterialDialog.ListCallback mListCallback) {
        super(context, items);
        this.mListCallback = mListCallback;
    }

    public void setDialog(MaterialDialog dialog) {
        this.mMaterialDialog = dialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, getView(parent, viewType));
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_address_select;
    }

    class ViewHolder extends BaseItemViewHolder<String> {

        @BindView(R.id.tv_text)
        TextView tvText;

        ViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        /**
         * The position is read at click time through getAdapterPosition, so it reflects the row's
         * current place in the adapter rather than the place it had when bound.
         */
        private void onItemClick(String item, View view) {
            if (mListCallback != null) {
                mListCallback.onSelection(mMaterialDialog, itemView, getAdapterPosition(), item);
            }
            if (mMaterialDialog != null)
                mMaterialDialog.dismiss();
        }

        @Override
        public void bind(String item) {
            tvText.setText(item);
            // The listener is set again on every bind because holders are recycled; the lambda
            // captures the item of this bind, so a reused holder reports its new text.
            itemView.setOnClickListener(view -> onItemClick(item, view));
        }
    }
}
