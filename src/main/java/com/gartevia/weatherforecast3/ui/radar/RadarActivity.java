/*
 * Hosts a WebView that shows the radar page for the address the presenter selects, alongside a
 * toolbar title, a layer label, a drop-down layer menu and a navigation drawer. The presenter
 * drives the address: showAddressOfIntent asks it to load one by id, and it calls back
 * showAddressInfo, which stores mAddress and reloads the page through loadMapRadar. A layer picked
 * in RadarDropMenuView reaches buildMapRadar and RadarUtils.setOverlayLayer on the loaded page
 * without a reload, while LayerJsBridge pushes the page's layer list into mLayerList for the next
 * menu. The WebView follows the activity through onResume, onPause and onDestroy.
 */
package com.gartevia.weatherforecast3.ui.radar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.gartevia.weatherforecast3.helpers.state.RadarUtils;
import com.gartevia.weatherforecast3.models.radar.RadarType;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.AbstractActivityPresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.MVPActivity;
import com.gartevia.weatherforecast3.ui.home.main.MainListener;
import com.gartevia.weatherforecast3.ui.home.navigation.NavigationDrawerFragment;
import com.gartevia.weatherforecast3.ui.radar.dropmenu.RadarDropMenuView;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen radar of one saved address. The arrows page through the saved addresses, the title
 * opens the layer menu, and the drawer's Home or the forecast button return to the home screen
 * with an address id (result of request 888). Each address shown loads the radar page for it.
 */
public class RadarActivity extends MVPActivity<RadarPresenterInterface> implements RadarView, LayerListListener, MainListener {

    @BindView(R.id.tb_radar)
    Toolbar toolbar;
    @BindView(R.id.lnl_title)
    LinearLayout lnlTitle;
    @BindView(R.id.web_view_radar)
    WebView webViewRadar;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_address_radar)
    TextView tvAddressRadar;
    @BindView(R.id.tv_type_radar)
    TextView tvTypeRadar;
    @BindView(R.id.iv_switch_weather)
    ImageView ivSwitchWeather;
    @BindView(R.id.fab_weather_forecast)
    ImageView fabWeatherForecast;
    @BindView(R.id.iv_radar_reload)
    ImageView btnReloadMap;
    @BindView(R.id.iv_next_radar)
    ImageView ivNextRadar;
    @BindView(R.id.iv_previous_radar)
    ImageView ivPreviousRadar;
    @BindView(R.id.fr_drop_menu_radar)
    FrameLayout frDropMenuRadar;
    @BindView(R.id.fr_temperature_radar)
    FrameLayout frTemperatureRadar;
    @BindView(R.id.fr_change_page)
    RelativeLayout frChangePage;
    @BindView(R.id.ll_ads_radar)
    LinearLayout llBanner;
    @BindView(R.id.drawer_layout_radar)
    DrawerLayout drawerLayout;

    /**
     * Address being shown; it stays null until the first showAddressInfo, and loadMapRadar does
     * nothing while it is null.
     */
    private Address mAddress;
    /**
     * Current layer key; onViewCreate replaces the default with the saved radar type.
     */
    private String mCurrentLayer = RadarUtils.defaultLayer;
    /**
     * Starts with RadarUtils.layerKeys so the menu has entries before the page reports its own; it
     * is a mutable copy because setLayerList clears and refills it.
     */
    private final List<String> mLayerList = new ArrayList<>(Arrays.asList(RadarUtils.layerKeys));
    /**
     * True while a menu view is attached to frDropMenuRadar; actionDropMenu and onBackPressed
     * branch on it.
     */
    private boolean isShowDropMenu = false;

    @Override
    protected Class<? extends AbstractActivityPresenter> onRegisterPresenter() {
        return RadarPresenter.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_radar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has its context only after super.onCreate, so the address is loaded here.
        showAddressOfIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // SINGLE_TOP starts reach the running screen here.
        super.onNewIntent(intent);
        setIntent(intent);
        showAddressOfIntent(intent);
    }

    /**
     * An id that is missing or not saved shows the first saved address.
     */
    private void showAddressOfIntent(Intent intent) {
        if (getPresenter() != null && intent != null) {
            // When the extra is absent, 0 is passed.
            getPresenter().loadAddressById(intent.getLongExtra("ADDRESS_ID", 0));
        }
    }

    @Override
    public void onViewCreate() {
        mCurrentLayer = AppSettings.getInstance().getRadarType();
        // The label is set from the saved layer before any page loads.
        tvTypeRadar.setText(RadarUtils.getLayerLabel(this, mCurrentLayer));
        // Hidden at start to match isShowDropMenu being false.
        frDropMenuRadar.setVisibility(View.GONE);
    }

    @SuppressLint({"SetJavaScriptEnabled", "DefaultLocale"})
    @Override
    public void setActionForView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // An empty title leaves only the activity's own title views showing.
            getSupportActionBar().setTitle("");
        }
        toolbar.setNavigationOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        if (fragment instanceof NavigationDrawerFragment) {
            ((NavigationDrawerFragment) fragment).setNavigationCallback(this);
            // Fills the drawer's place list, which its Home entry returns the first of.
            ((NavigationDrawerFragment) fragment).setDataOnView(false);
        }

        lnlTitle.setOnClickListener(view -> actionDropMenu());
        ivSwitchWeather.setOnClickListener(view -> actionDropMenu());
        // Before any address has been shown, the presenter's first address id is used.
        fabWeatherForecast.setOnClickListener(view -> backToHomeScreen(mAddress != null ? mAddress.getId() : getPresenter().getFirstAddressId()));
        btnReloadMap.setOnClickListener(view -> loadMapRadar());
        ivNextRadar.setOnClickListener(view -> getPresenter().nextAddress());
        ivPreviousRadar.setOnClickListener(view -> getPresenter().previousAddress());

        WebSettings webSettings = webViewRadar.getSettings();
        // The radar page needs JavaScript and DOM storage; the compatibility mixed-content mode
        // lets an https page load some http resources.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Page script reports its layers to LayerJsBridge under the name "Android".
        webViewRadar.addJavascriptInterface(new LayerJsBridge(this, this), "Android");
        webViewRadar.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (tvProgress != null) {
                    // The %% prints a literal percent sign, so 42 shows as "42%".
                    tvProgress.setText(String.format("%d%%", newProgress));
                }
            }
        });
        webViewRadar.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress overlay covers each load from page start until the page finishes.
                if (rlProgress != null) rlProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (rlProgress != null) rlProgress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Store links open outside; every other link stays in the radar page.
                return RadarUtils.openStoreLink(RadarActivity.this, url);
            }
        });
    }

    /**
     * The coordinates, the layer and its units go into the query, as in the radar tab.
     */
    private void loadMapRadar() {
        if (webViewRadar == null || mAddress == null) return;
        // Built from mCurrentLayer each time, so a layer picked through buildMapRadar stays
        // selected after a reload, an address change or the reload button.
        String sUrl = "https://radar.weather.example/en/apiv2/weatherRadar.php?lat=" + mAddress.getLatitude()
                + "&lng=" + mAddress.getLongitude() + "&overlay=" + RadarUtils.toLayerKey(mCurrentLayer)
                + RadarUtils.buildUrlParams(this, mCurrentLayer) + "&application_id=YOUR_APPLICATION_ID";
        webViewRadar.loadUrl(sUrl);
    }

    @Override
    public void showAddressInfo(Address address) {
        if (address == null) return;
        mAddress = address;
        String title = address.getAddressName();
        // An address with no name is the current location.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.txt_current_location);
        }
        tvAddressRadar.setText(title);
        // Every call fetches the page again, even for the address already shown.
        loadMapRadar();
    }

    @Override
    public void showNextPreviousButton(boolean isShow) {
        // Hidden, for example, when there is only one address to page through.
        frChangePage.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void changeRadarTemperature() {
        // Passes the temperature layer type to RadarUtils.setOverlayMetric for the loaded page;
        // mCurrentLayer and the layer label are left as they are.
        RadarUtils.setOverlayMetric(this, webViewRadar, RadarUtils.LayerType.TEMPERATURE.toString());
    }

    @Override
    public void buildMapRadar(RadarType radarType) {
        // The drop menu has already saved the choice in the settings.
        mCurrentLayer = radarType.type;
        tvTypeRadar.setText(radarType.title);
        hideDropMenu();
        // Changes the layer on the page already loaded instead of reloading it.
        RadarUtils.setOverlayLayer(this, webViewRadar, mCurrentLayer);
    }

    /**
     * Called by LayerJsBridge on the WebView's bridge thread, so the list is replaced on the UI
     * thread.
     */
    @Override
    public void setLayerList(List<String> layers) {
        runOnUiThread(() -> {
            // Clearing and refilling keeps the same list object; a null list leaves it empty, so a
            // menu opened then has no entries.
            mLayerList.clear();
            if (layers != null) mLayerList.addAll(layers);
        });
    }

    private void actionDropMenu() {
        if (isShowDropMenu) {
            hideDropMenu();
        } else {
            isShowDropMenu = true;
            // The menu view is rebuilt on every open, so it reflects the current mLayerList.
            frDropMenuRadar.removeAllViews();
            frDropMenuRadar.addView(new RadarDropMenuView(this, mLayerList, this));
            frDropMenuRadar.setVisibility(View.VISIBLE);
        }
    }

    private void hideDropMenu() {
        isShowDropMenu = false;
        frDropMenuRadar.removeAllViews();
        frDropMenuRadar.setVisibility(View.GONE);
    }

    /**
     * Hands the address id to the home screen (request 888) and closes the radar.
     */
    public void backToHomeScreen(Long lastAddressId) {
        Intent data = new Intent();
        data.putExtra("ADDRESS_ID", lastAddressId);
        // RESULT_OK with the id lets the home screen switch to that address.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void setTitle(String title) {
        // Titles go to tvAddressRadar, the same view showAddressInfo writes.
        tvAddressRadar.setText(title);
    }

    @Override
    public void onUpdateData() {
        // Reloads the address shown instead of reselecting from the intent.
        if (getPresenter() != null) getPresenter().reloadCurrentAddress();
    }

    /**
     * An address picked in the drawer is shown on the radar.
     */
    @Override
    public void onChangeAddress(Address address, boolean closeNavigation) {
        // Closes the drawer first, then hands the chosen address to the presenter.
        closeNavigation();
        if (getPresenter() != null) getPresenter().selectAddress(address);
    }

    @Override
    public void closeNavigation() {
        if (drawerLayout != null) drawerLayout.closeDrawers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView that onPause paused.
        webViewRadar.onResume();
        // The banner is shown again on every resume.
        showBannerBottom(llBanner);
    }

    @Override
    protected void onPause() {
        // Paused before super.onPause so the page stops its work while the activity is in the
        // background.
        webViewRadar.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the layer menu, and only then leaves the screen.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (isShowDropMenu) {
            hideDropMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy unbinds the views.
        if (webViewRadar != null) {
            webViewRadar.stopLoading();
            webViewRadar.destroy();
        }
        super.onDestroy();
    }
}
