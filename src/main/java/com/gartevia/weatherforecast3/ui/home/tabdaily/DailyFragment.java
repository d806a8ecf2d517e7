/*
 * Hosts the daily forecast list. The presenter turns an address into a time zone, a moon phase and
 * a list of days, and pushes them through the DailyView setters into a DailyAdapter. The adapter
 * is created in onViewCreate and attached in setActionForView, and the setters use it without a
 * null check, so both must have run before data arrives. A scroll listener reports the completely
 * visible row range to the adapter so it can pause or resume its native ad. An EventBus
 * subscription scrolls the list back to the top on request.
 */
package com.gartevia.weatherforecast3.ui.home.tabdaily;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gartevia.weatherforecast3.adformats.NativeListAds;
import com.gartevia.weatherforecast3.models.eventbus.EventSettings;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.MVPFragment;
import com.gartevia.weatherforecast3.ui.home.tabdaily.adapter.DailyAdapter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.DataDay;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyFragment extends MVPFragment<DailyPresenter> implements DailyView {
    @BindView(R.id.rv_day)
    RecyclerView rvDaily;

    /**
     * Completely visible range from the previous onScrolled call. Both start at 0, so the first
     * scroll that yields any other range reaches the adapter.
     */
    private int mFirstItemVisiblePosition;
    private int mLastItemVisiblePosition;
    private DailyAdapter mAdapter;

    public static DailyFragment newInstance() {
        Bundle args = new Bundle();
        DailyFragment fragment = new DailyFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Forwards a new address to the presenter; a call made while no presenter exists is dropped,
     * not queued.
     */
    public void notifyUpdateData(Address address) {
        if (getPresenter() != null) {
            getPresenter().loadAddress(address);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view, which is why the
        // subscriber checks rvDaily before using it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        if (event != null && event.event == EventSettings.SCROLL_TAB_NOW_TO_TOP
                && rvDaily != null) {
            rvDaily.scrollToPosition(0);
        }
    }


    @Override
    protected Class<? extends BasePresenter> onRegisterPresenter() {
        return DailyPresenterImpl.class;
    }

    @Override
    public void onViewCreate(View view) {
        mAdapter = new DailyAdapter(getActivity(), new ArrayList<>());
    }

    @Override
    public void setActionForView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.isAutoMeasureEnabled();

        rvDaily.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list does not dispatch its scrolls to a parent
        // scrolling container.
        rvDaily.setNestedScrollingEnabled(false);
        rvDaily.setAdapter(mAdapter);
        rvDaily.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int firstItemVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                final int lastItemVisible = layoutManager.findLastCompletelyVisibleItemPosition();

                // The adapter is consulted only when the range changes. For example, moving from
                // rows 0..4 to 1..5 calls it, while a scroll that keeps 1..5 does not. When no row
                // is completely visible, both positions are RecyclerView.NO_POSITION (-1).
                if (mAdapter != null && (mFirstItemVisiblePosition != firstItemVisible || mLastItemVisiblePosition != lastItemVisible)) {
                    mAdapter.checkAndSetNativeAdStatus(firstItemVisible, lastItemVisible);
                }

                mFirstItemVisiblePosition = firstItemVisible;
                mLastItemVisiblePosition = lastItemVisible;
            }
        });

    }

    @Override
    public void setListDataDays(List<DataDay> listDataDay) {
        // Ad positions are handed over before the rows are replaced, so getItemViewType already
        // reports them when the new list is bound.
        final List<Integer> shouldShowAdPositions = NativeListAds.insertAdPlaceholders(listDataDay);
        mAdapter.setShouldShowAdPositions(shouldShowAdPositions);
        mAdapter.clearAndAddAll(listDataDay);
    }

    @Override
    public void setTimeZone(String timeZone) {
        // Stored in a static field of DailyAdapter, so this also changes what every other
        // DailyAdapter instance shows.
        mAdapter.setTimeZone(timeZone);
    }

    @Override
    public void setMoonPhase(double moonPhase) {
        mAdapter.setMoonPhase(moonPhase);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_day;
    }

    /**
     * Rebinds every row, which re-reads per-bind settings such as the Fahrenheit choice; does
     * nothing before onViewCreate has created the adapter.
     */
    public void updateDataList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
