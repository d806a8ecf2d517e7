/*
 * Lists strings, each with a radio button, in one of two modes chosen by whether setDialog was
 * called. With a dialog, tapping a row or its button reports that row to the single-choice
 * callback and dismisses the dialog. Without one, the adapter itself keeps the checked index in
 * mLastCheckedPosition and redraws the old and new rows so only one shows checked. The caller then
 * reads the result through getLastCheckedPosition.
 */
package com.gartevia.weatherforecast3.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.adapter.viewholder.BaseItemViewHolder;
import com.obralix.cn.weather.forecast.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RadioSelectAdapter extends BaseRecyclerAdapter<String, RadioSelectAdapter.RadioSelectViewHolder> {

    private MaterialDialog mDialog;
    /**
     * Index of the checked row, compared with each holder's adapter position in bind; it starts at
     * the index passed to the constructor.
     */
    private int mLastCheckedPosition;
    private MaterialDialog.ListCallbackSingleChoice mListCallbackSingleChoice;

    public RadioSelectAdapter(Context context, int itemsId, int selectedIndex) {
        super(context);
        // Items come from a string-array resource; an empty array leaves mDatas as the base
        // constructor set it. This constructor leaves the single-choice callback null, so in
        // dialog mode a tap only dismisses.
        String[] args = context.getResources().getStringArray(itemsId);
        if (args.length > 0) {
            mDatas = new ArrayList<>(Arrays.asList(args));
        }
        mLastCheckedPosition = selectedIndex;
    }

    public int getLastCheckedPosition() {
        return mLastCheckedPosition;
    }

    public void setDialog(MaterialDialog dialog) {
        this.mDialog = dialog;
    }

    @NonNull
    @Override
    public RadioSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RadioSelectViewHolder(mContext, getView(parent, viewType));
    }

    /**
     * Takes the list directly, plus the callback used in dialog mode.
     */
    public RadioSelectAdapter(Context context, List<String> items, int lastCheckedPosition, MaterialDialog.ListCallbackSingleChoice mListCallbackSingleChoice) {
        super(context, items);
        this.mLastCheckedPosition = lastCheckedPosition;
        this.mListCallbackSingleChoice = mListCallbackSingleChoice;
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_raido_select;
    }

    class RadioSelectViewHolder extends BaseItemViewHolder<String> {
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.radio_button)
        RadioButton cbSelect;

        RadioSelectViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        private void onItemClick(String item, View view) {
            if (mDialog != null) {
                if (mListCallbackSingleChoice != null) {
                    mListCallbackSingleChoice.onSelection(mDialog, itemView, getAdapterPosition(), item);
                }
                mDialog.dismiss();
            } else {
                // Toggling the button fires onCheckedChange through the listener set in bind, so a
                // row tap and a direct tap on the button end in the same code.
                cbSelect.setChecked(!cbSelect.isChecked());
            }
        }

        private void onCheckedChange(String item, CompoundButton compoundButton, boolean isChecked) {
            if (mDialog != null) {
                if (mListCallbackSingleChoice != null) {
                    mListCallbackSingleChoice.onSelection(mDialog, itemView, getAdapterPosition(), item);
                }
                mDialog.dismiss();
            } else {
                // The isChecked value is ignored. Example: row 1 is checked and row 3 is tapped,
                // so currentLastChecked is 1 and mLastCheckedPosition becomes 3; row 1 then
                // rebinds unchecked and row 3 rebinds checked. Tapping the already checked row 2
                // unchecks it for a moment, but both notifications target row 2 and bind checks it
                // again.
                int currentLastChecked = mLastCheckedPosition;
                mLastCheckedPosition = getAdapterPosition();
                notifyItemChanged(currentLastChecked);
                notifyItemChanged(mLastCheckedPosition);
            }
        }

        @Override
        public void bind(String item) {
            tvText.setText(item);
            // The listener is removed before setChecked so that restoring the state of a recycled
            // holder does not run onCheckedChange, which would move the selection or dismiss the
            // dialog.
            cbSelect.setOnCheckedChangeListener(null);
            cbSelect.setChecked(getAdapterPosition() == mLastCheckedPosition);
            itemView.setOnClickListener(view -> onItemClick(item, view));
            cbSelect.setOnCheckedChangeListener((compoundButton, isChecked) -> onCheckedChange(item, compoundButton, isChecked));
        }
    }
}
