/*
 * Displays a location's hourly weather rows in a RecyclerView and acts as the view half of an MVP
 * pair with HourlyPresenterImpl. Callers pass an address to notifyUpdateData; the presenter reads
 * its weather and calls back setTimeZone, setMoonPhase and setListDataHour, which all hand values
 * to one shared HourlyAdapter. A scroll listener tracks the range of fully visible rows so the
 * adapter can update its native ad rows. An EventBus subscription scrolls the list back to the top
 * on request.
 */
package com.gartevia.weatherforecast3.ui.home.tabhourly;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gartevia.weatherforecast3.common.ResourceUtils;
import com.gartevia.weatherforecast3.adformats.NativeListAds;
import com.gartevia.weatherforecast3.models.eventbus.EventSettings;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.MVPFragment;
import com.gartevia.weatherforecast3.ui.home.tabhourly.adapter.HourlyAdapter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.DataHour;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HourlyFragment extends MVPFragment<HourlyPresenter> implements HourlyView {
    private HourlyAdapter mAdapter;
    /**
     * Last fully visible range seen by the scroll listener, both starting at 0; they are compared
     * on each scroll to detect a change.
     */
    private int mFirstItemVisiblePosition;
    private int mLastItemVisiblePosition;

    /**
     * Filled by HourlyFragment_ViewBinding and set back to null on unbind, which is why the event
     * handler checks it.
     */
    @BindView(R.id.rvHour)
    RecyclerView rvHour;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_hourly;
    }

    public static HourlyFragment newInstance() {
        return new HourlyFragment();
    }

    public void notifyUpdateData(Address address) {
        // Does nothing until the base fragment has a presenter, so an early update is dropped
        // rather than queued.
        if (getPresenter() != null) {
            getPresenter().updateWeather(address);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the fragment receives events exactly while it
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because it touches the view; every other settings event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        if (event != null) {
            if (event.event == EventSettings.SCROLL_TAB_NOW_TO_TOP) {
                if (rvHour != null) {
                    rvHour.scrollToPosition(0);
                }
            }
        }
    }

    @Override
    protected Class<? extends BasePresenter> onRegisterPresenter() {
        return HourlyPresenterImpl.class;
    }

    @Override
    public void onViewCreate(View view) {
        // Starts empty; setListDataHour later fills it. setActionForView attaches this instance,
        // so this must have run first or the list gets no adapter.
        mAdapter = new HourlyAdapter(getActivity(), new ArrayList<DataHour>());
    }

    @Override
    public void setActionForView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.isAutoMeasureEnabled();
        rvHour.setLayoutManager(llm);
        rvHour.setNestedScrollingEnabled(false);
        rvHour.setAdapter(mAdapter);
        rvHour.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Either value is RecyclerView.NO_POSITION (-1) when no row is fully visible, and
                // that also counts as a change.
                int nFirstPosition = llm.findFirstCompletelyVisibleItemPosition();
                int nLastPosition = llm.findLastCompletelyVisibleItemPosition();

                // The adapter is called only when the range moves: going from rows 0..3 to 1..4
                // triggers it, while a small scroll that keeps 0..3 does not.
                if (mAdapter != null && (mFirstItemVisiblePosition != nFirstPosition || mLastItemVisiblePosition != nLastPosition)) {
                    mAdapter.checkAndSetNativeAdStatus(nFirstPosition, nLastPosition);
                }

                // Stored even when the adapter is null, so the next comparison uses the latest
                // range.
                mFirstItemVisiblePosition = nFirstPosition;
                mLastItemVisiblePosition = nLastPosition;
            }
        });
    }

    @Override
    public void setListDataHour(List<DataHour> dataHour, int viewType) {
        try {
            // The cast assumes the parent gives margin layout params; a mismatch lands in the
            // catch below.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rvHour.getLayoutParams();
            if (viewType == HourlyAdapter.TAB_HOURLY) {
                // The hourly tab gets 10dp side margins; any other view type sits flush with the
                // edges.
                params.rightMargin = params.leftMargin = ResourceUtils.dpToPx(10);
            } else {
                params.rightMargin = 0;
                params.leftMargin = 0;
            }
            rvHour.setLayoutParams(params);
            // Ad positions and view type reach the adapter before clearAndAddAll replaces its
            // rows.
            List<Integer> shouldShowAdPositions = NativeListAds.insertAdPlaceholders(dataHour);
            mAdapter.setShouldShowAdPositions(shouldShowAdPositions);
            mAdapter.setViewType(viewType);
            mAdapter.clearAndAddAll(dataHour);
        } catch (Exception ex) {
            // Any exception, such as a failed cast or a null list, is printed and swallowed, so
            // the caller never sees it.
            ex.printStackTrace();
        }
    }

    @Override
    public void setMoonPhase(double moonPhase) {
        mAdapter.setMoonPhase(moonPhase);
    }

    /**
     * Redraws every row. Before onViewCreate has made the adapter, this does nothing.
     */
    public void updateDataList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setTimeZone(String timeZone) {
        mAdapter.setTimeZone(timeZone);
    }
}
