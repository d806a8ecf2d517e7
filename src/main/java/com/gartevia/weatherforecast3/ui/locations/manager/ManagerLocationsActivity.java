/*
 * Shows the saved locations in a list with a current-location switch and lets the user add, pick
 * or delete locations. The presenter fills the list, and the select icon turns on a delete mode
 * that the adapter shares. Choosing a row or going back ends the screen with RESULT_OK and an
 * ON_CLICK_ADDRESS extra telling the caller which way it closed; picking a row also sends that
 * address's ADDRESS_ID.
 */
package com.gartevia.weatherforecast3.ui.locations.manager;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.AbstractActivityPresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.MVPActivity;
import com.gartevia.weatherforecast3.ui.locations.manager.adapter.ManagerLocationAdapter;
import com.gartevia.weatherforecast3.ui.locations.search.SearchLocationActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ManagerLocationsActivity extends MVPActivity<ManagerLocationPresenter> implements ManagerLocationView, ManagerLocationAdapter.DeleteListener, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.toolbar_edit)
    Toolbar toolbar;
    @BindView(R.id.ll_banner_edit)
    LinearLayout llBannerBottom;
    @BindView(R.id.tg_current_location)
    ToggleButton tgCurrentLocation;
    @BindView(R.id.iv_select_location)
    ImageView ivSelectLocation;
    @BindView(R.id.iv_delete_location)
    ImageView ivDeleteLocation;
    @BindView(R.id.rv_my_location)
    RecyclerView rvMyLocation;
    private ManagerLocationAdapter mAdapter;

    /**
     * True while the user is picking rows to delete; it decides which of the two icons
     * setVisibilityLayout shows and is copied into the adapter.
     */
    private boolean isSelectToDelete = false;

    @Override
    protected Class<? extends AbstractActivityPresenter> onRegisterPresenter() {
        return ManagerLocationPresenterImpl.class;
    }

    private void loadAdvertisements() {
        showBannerBottom(llBannerBottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAdvertisements();
    }

    @Override
    public void onViewCreate() {
        setupToolbar();
        tgCurrentLocation.setChecked(AppSettings.getInstance().isSettingCurrentLocation());
        // The listener is attached after the saved state is applied, so restoring the toggle here
        // does not send a change to the presenter.
        tgCurrentLocation.setOnCheckedChangeListener((compoundButton, b) -> {
            if (getPresenter() != null) {
                getPresenter().setCurrentLocationEnabled(b);
            }
        });
    }

    @Override
    public void setActionForView() {
        // The adapter starts empty; the presenter fills it later through setAddressList, which
        // uses mAdapter without a null check, so this must run before the presenter pushes a list.
        mAdapter = new ManagerLocationAdapter(this, new ArrayList<>(), isSelectToDelete, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMyLocation.setLayoutManager(layoutManager);
        rvMyLocation.setItemAnimator(new DefaultItemAnimator());
        rvMyLocation.setAdapter(mAdapter);
    }

    @Override
    public void setAddressList(List<Address> addressList) {
        mAdapter.clearAndAddAll(addressList);
    }

    @Override
    public void setStatusCurrentLocation(boolean status) {
        tgCurrentLocation.setChecked(status);
    }

    @Override
    public void setVisibilityIvDelete(int visibility) {
        ivDeleteLocation.setVisibility(visibility);
    }
    @Override
    public void setVisibilityIvSelect(int visibility) {
        ivSelectLocation.setVisibility(visibility);
    }

    @Override
    public void setVisibilityLayout() {
        // Only the icon for the current mode is shown; the other is assumed hidden already by the
        // select and delete handlers. With zero rows both are hidden, whatever the mode.
        if (mAdapter == null) return;
        if (mAdapter.getItemCount() == 0) {
            ivSelectLocation.setVisibility(View.GONE);
            ivDeleteLocation.setVisibility(View.GONE);
        } else {
            if (isSelectToDelete) {
                ivDeleteLocation.setVisibility(View.VISIBLE);
            } else {
                ivSelectLocation.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manager_location;
    }

    @Override
    public void onBackPressed() {
        boolean settingCurrentLocation = AppSettings.getInstance().isSettingCurrentLocation();
        // Leaving is blocked only when there are no saved addresses and current location is off,
        // because the caller would then have no location to show; the toast explains why.
        if (WeatherUtils.isEmpty(WeatherSdk.getInstance().getRepository().getAddressList()) && !settingCurrentLocation) {
            Toast.makeText(this, getString(R.string.txt_detele_back),
                    Toast.LENGTH_LONG).show();
        } else {
            Intent i = new Intent();
            i.putExtra("ON_CLICK_ADDRESS", false);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The toolbar's back arrow goes through the same check as the system back button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    @OnClick(R.id.ll_add_location)
    void onClickAddLocation() {
        startActivity(new Intent(this, SearchLocationActivity.class));
    }

    @OnClick(R.id.iv_delete_location)
    void onClickDeleteImage() {
        if (mAdapter != null) {
            // Pressing delete with nothing ticked leaves delete mode and swaps back to the select
            // icon; with rows ticked, the adapter asks for confirmation instead.
            if (mAdapter.isNoItemsHaveBeenSelected()) {
                isSelectToDelete = false;
                ivDeleteLocation.setVisibility(View.GONE);
                ivSelectLocation.setVisibility(View.VISIBLE);
                mAdapter.setSelectToDelete(false);
            } else {
                mAdapter.showDialogConfirmDelete(null);
            }
        }
    }

    @OnClick(R.id.iv_select_location)
    void onClickSelectImage() {
        if (!isSelectToDelete) {
            isSelectToDelete = true;
            ivDeleteLocation.setVisibility(View.VISIBLE);
            ivSelectLocation.setVisibility(View.GONE);
            NetworkUtils.showMessage(this, getString(R.string.lbl_select_addresses_to_delete));
            // The adapter gets the new mode and is fully redrawn so every row shows its selection
            // control.
            mAdapter.setSelectToDelete(isSelectToDelete);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        List<Address> addressList = mAdapter.getDatas();
        // ADDRESS_ID is added only when the position is inside the adapter's list, so an
        // out-of-range click still closes the screen, just without an id.
        if (!WeatherUtils.isEmpty(addressList) && addressList.size() > position) {
            intent.putExtra("ADDRESS_ID", addressList.get(position).getId());
        }
        // True marks a row pick, as opposed to the false sent by onBackPressed.
        intent.putExtra("ON_CLICK_ADDRESS", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
