/*
 * Screen where the user types a place name and picks a match to save. Each text change is trimmed
 * and handed to the presenter, which debounces it and fills the list through setListAddress. The
 * keyboard's search action and the recent-address label both force a server search that reports a
 * missing network. Tapping a result hides the keyboard and, after a short delay, passes the chosen
 * AddressComponent to the presenter. A global layout listener tracks whether the soft keyboard is
 * open, so the close button can choose between hiding it and leaving.
 */
package com.gartevia.weatherforecast3.ui.locations.search;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.AbstractActivityPresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.MVPActivity;
import com.gartevia.weatherforecast3.ui.locations.search.adapter.AddressSearchAdapter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.search.AddressComponent;
import com.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends MVPActivity<SearchPresenter>
        implements SearchView, BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.et_search_location)
    EditText etSearch;
    @BindView(R.id.tv_recent_address_searched)
    TextView tvRecentAddressSearched;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.lnl_search_container)
    LinearLayout rootContainer;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout rlBannerBottom;

    /**
     * Read from R.integer.height_keyboard in setActionForView, after the layout listener is
     * registered; until then it is 0.
     */
    private int mHeightKeyboard;
    private boolean isKeyboardShown = false;
    /**
     * Holds the last typed text, trimmed when non-empty. It is also handed to the adapter along
     * with each new result list.
     */
    private String mTxtSearch;
    private AddressSearchAdapter mAddressSearchAdapter;

    /**
     * Example: a root view 2000 px high and a container 1400 px high give a difference of 600,
     * which counts as shown when the threshold is below 600. The null checks guard against the
     * bound views having been cleared.
     */
    private void detectKeyboardShown() {
        // The keyboard counts as shown when the root view exceeds the container by more than the threshold
        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(
            () -> {
                if (rootContainer == null || rootContainer.getRootView() == null) return;
                int heightDiff = rootContainer.getRootView().getHeight() - rootContainer.getHeight();
                isKeyboardShown = heightDiff > mHeightKeyboard;
            }
        );
    }

    /**
     * The adapter starts with an empty list, and mTxtSearch is still null here because no text has
     * been typed yet.
     */
    private void init() {
        ArrayList<AddressComponent> listSearch = new ArrayList<>();
        mAddressSearchAdapter = new AddressSearchAdapter(this, listSearch, this, mTxtSearch);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setItemAnimator(new DefaultItemAnimator());
        rvAddress.setAdapter(mAddressSearchAdapter);
        tvRecentAddressSearched.setVisibility(View.GONE);
    }

    private void setListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text passes the isEmpty check and is trimmed to an empty string
                // before publishing; the presenter then shows an empty list. Fully empty text
                // clears the list here without going through the presenter.
                mTxtSearch = etSearch.getText().toString();

                if (!TextUtils.isEmpty(mTxtSearch)) {
                    mTxtSearch = mTxtSearch.trim();
                    getPresenter().publishSearchText(mTxtSearch);
                } else {
                    tvRecentAddressSearched.setVisibility(View.GONE);
                    mAddressSearchAdapter.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only the search IME action is consumed; returning false leaves other actions to their
        // default handling. The query is mTxtSearch as set by the last text change.
        etSearch.setOnEditorActionListener((v, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                tvRecentAddressSearched.setVisibility(View.GONE);
                NetworkUtils.hideKeyboard(this, etSearch);
                getPresenter().searchAddressOnServer(mTxtSearch, true);
                return true;
            }
            return false;
        });
    }

    @OnClick(R.id.tv_recent_address_searched)
    public void onClickLoadAddressOnServer() {
        tvRecentAddressSearched.setVisibility(View.GONE);
        NetworkUtils.hideKeyboard(this, etSearch);
        mTxtSearch = etSearch.getText().toString().trim();
        getPresenter().searchAddressOnServer(mTxtSearch, true);
    }

    /**
     * Three cases. Non-empty text is cleared, which through onTextChanged also empties the list,
     * and the keyboard is reopened. Empty text with the keyboard open only hides it. Empty text
     * with the keyboard closed leaves the screen.
     */
    @OnClick(R.id.iv_close)
    public void onClickCancelSearch() {
        if (etSearch.getText().toString().isEmpty()) {
            if (isKeyboardShown) {
                NetworkUtils.hideKeyboard(this, etSearch);
            } else {
                onBackPressed();
            }
        } else {
            etSearch.setText("");
            NetworkUtils.showKeyboard(this, etSearch);
        }
    }

    @Override
    protected Class<? extends AbstractActivityPresenter> onRegisterPresenter() {
        return SearchPresenterImpl.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBannerBottom(rlBannerBottom);
    }

    @Override
    public void onViewCreate() {
        // Focus and keyboard are requested 250 ms later. etSearch is checked because the bindings
        // may have been cleared by then.
        new Handler().postDelayed(() -> {
            if (etSearch != null) {
                etSearch.requestFocus();
                NetworkUtils.showKeyboard(this, etSearch);
            }
        }, 250);
    }

    @Override
    public void setActionForView() {
        // init must come before setListener because the text watcher uses mAddressSearchAdapter.
        init();
        setListener();
        detectKeyboardShown();
        mHeightKeyboard = getResources().getInteger(R.integer.height_keyboard);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_location;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setListAddress(List<AddressComponent> listAddress) {
        mAddressSearchAdapter.setSearchText(mTxtSearch);
        mAddressSearchAdapter.clearAndAddAll(listAddress);
    }

    @Override
    public void setVisibilityRecentAddressSearched(int visibility) {
        if (tvRecentAddressSearched != null) {
            tvRecentAddressSearched.setVisibility(visibility);
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Bounds are checked now and again after the 100 ms delay, because a newer result list may
        // replace the data in between. Example: position 4 is dropped if the list shrank to 3
        // items meanwhile.
        if (mAddressSearchAdapter != null && position >= 0 && position < mAddressSearchAdapter.getItemCount()) {
            NetworkUtils.hideKeyboard(this, etSearch);
            new Handler().postDelayed(() -> {
                if (mAddressSearchAdapter != null &&
                        !WeatherUtils.isEmpty(mAddressSearchAdapter.getDatas())) {
                    if (position < mAddressSearchAdapter.getDatas().size()) {
                        AddressComponent addressSearch = mAddressSearchAdapter.getDatas().get(position);
                        if (getPresenter() != null) {
                            getPresenter().selectAddress(addressSearch);
                        }
                    }
                }
            }, 100);
        }
    }
}
