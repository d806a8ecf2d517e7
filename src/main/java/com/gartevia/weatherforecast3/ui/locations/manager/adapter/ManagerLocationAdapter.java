/*
 * Adapter for the saved-locations list, with two modes. In normal mode each row shows a delete
 * icon and a click goes to the item click listener. In multi-select mode a click toggles the row's
 * address in mListItemSelected and selected rows are tinted. A confirmed delete removes addresses
 * from the SDK repository and from the adapter, and may refresh the ongoing notification.
 * setSelectToDelete switches mode, empties the selection and rebinds every row.
 */
package com.gartevia.weatherforecast3.ui.locations.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.gartevia.weatherforecast3.common.DialogHelper;
import com.gartevia.weatherforecast3.common.ResourceUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.OnGoingNotificationService;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

public class ManagerLocationAdapter extends BaseRecyclerAdapter<Address, ManagerLocationAdapter.ViewHolder> {
    private boolean isSelectToDelete;
    private DeleteListener deleteListener;
    /**
     * Membership is tested with contains and remove, so selection depends on Address equality.
     */
    private List<Address> mListItemSelected = new ArrayList<>();

    public ManagerLocationAdapter(Context context, List<Address> data, boolean isSelectToDelete,
                                  DeleteListener deleteListener, OnItemClickListener onItemClick) {
        super(context, data);
        this.isSelectToDelete = isSelectToDelete;
        this.deleteListener = deleteListener;
        this.mItemClickListener = onItemClick;
    }

    /**
     * Reached only from the confirmation dialog in multi-select mode. The selection is cleared
     * after the loop rather than inside it, so the for-each over mListItemSelected is not
     * disturbed while it runs.
     */
    private void removeMultipleItems() {
        for (Address address : mListItemSelected) {
            WeatherSdk.getInstance().getRepository().deleteAddress(address);
            remove(address);
        }
        mListItemSelected.clear();
        deleteListener.setVisibilityLayout();
    }

    /**
     * A second click on the same row removes its address again. notifyItemChanged rebinds just
     * that row, so its tint follows the new state.
     */
    private void selectItemToDelete(int position, Address address) {
        if (mListItemSelected.contains(address)) mListItemSelected.remove(address);
        else mListItemSelected.add(address);
        notifyItemChanged(position);
    }

    public boolean isNoItemsHaveBeenSelected() {
        return mListItemSelected.isEmpty();
    }

    public void setSelectToDelete(boolean selectToDelete) {
        isSelectToDelete = selectToDelete;
        mListItemSelected.clear();
        notifyDataSetChanged();
    }

    /**
     * In multi-select mode the confirmed action deletes the selection, not the address argument.
     * Example: with 3 saved addresses and all 3 selected, 3 <= 3 holds and the last-location
     * dialog shows instead. With 2 selected, 3 <= 2 is false and the confirm dialog opens.
     */
    public void showDialogConfirmDelete(Address address) {
        if (isSelectToDelete) {
            List<Address> addressList = WeatherSdk.getInstance().getRepository().getAddressList();
            // At least one location must remain after deleting the selection
            if (addressList != null && addressList.size() <= mListItemSelected.size()) {
                DialogHelper.showDeleteLastLocationDialog(mContext, null);
                return;
            }
        }

        // Nothing is deleted unless the user confirms. Both branches delete from the repository
        // before removing from the adapter.
        DialogHelper.showDeleteAddressDialog(mContext, (materialDialog, dialogAction) -> {
            if (isSelectToDelete) {
                removeMultipleItems();
            } else {
                WeatherSdk.getInstance().getRepository().deleteAddress(address);
                remove(address);
            }
            // The ongoing notification is refreshed only when it is enabled.
            if (AppSettings.getInstance().isOnGoingNotification()) {
                OnGoingNotificationService.startIfEnabled(mContext);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, viewType);
        return new ViewHolder(view, mContext, mItemClickListener);
    }

    public class ViewHolder extends BaseItemViewHolder<Address> {
        @BindView(R.id.ll_my_location)
        LinearLayout llMyLocation;
        @BindView(R.id.tvInfoLocation)
        TextView tvInfoLocation;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        private Address mAddress;

        ViewHolder(View view, Context context, OnItemClickListener onItemClick) {
            super(context, view, onItemClick, null);
        }

        /**
         * In multi-select mode a click does not reach the adapter's item click listener.
         * getAdapterPosition gives the row's current position for notifyItemChanged.
         */
        @Override
        public void onClick(View v) {
            if (isSelectToDelete) {
                selectItemToDelete(getAdapterPosition(), mAddress);
            } else {
                super.onClick(v);
            }
        }

        @Override
        public void bind(Address item) {
            // mAddress is kept for onClick, which receives no item. The background is reset to
            // transparent first because holders are recycled, and a row tinted for another address
            // must not stay tinted.
            mAddress = item;
            llMyLocation.setBackgroundColor(ResourceUtils.getColorCompat(mContext, android.R.color.transparent));
            if (isSelectToDelete) {
                ivDelete.setVisibility(View.GONE);
                if (mListItemSelected.contains(item)) {
                    llMyLocation.setBackgroundColor(ResourceUtils.getColorCompat(mContext, R.color.dim_blue));
                }
            } else {
                ivDelete.setVisibility(View.VISIBLE);
            }

            tvInfoLocation.setText(mAddress.getAddressName());
            // The listener is set again on every bind so it captures the current item. When the
            // repository holds exactly one address, the last-location dialog replaces the confirm
            // dialog.
            ivDelete.setOnClickListener(v -> {
                List<Address> addressList = WeatherSdk.getInstance().getRepository().getAddressList();
                if (addressList != null && addressList.size() == 1) {
                    DialogHelper.showDeleteLastLocationDialog(mContext, null);
                } else {
                    showDialogConfirmDelete(item);
                }
            });
        }
    }

    @Override
    protected int getItemResourceLayout(int resourceId) {
        return R.layout.item_location;
    }

    public interface DeleteListener {
        void setVisibilityLayout();
    }
}
