/*
 * Shows a weather radar web page in a WebView for the current address, with overlay layer
 * switching, relocation and reload. An address goes through notifyUpdateData to the presenter,
 * which calls loadMapRadar for the first full load and moveRadarToPosition after that. Each page
 * load shows a progress overlay and arms a 90 second timeout. The first clean finish runs script
 * to centre the map, set the temperature unit and select the overlay, then reports the map as
 * shown. A failed page, the timeout or a script timeout opens a reload dialog, and after that
 * relocation reloads the page instead of running script.
 */
package com.gartevia.weatherforecast3.ui.home.tabRadar;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.helpers.state.RadarConfig;
import com.gartevia.weatherforecast3.helpers.state.RadarUtils;
import com.gartevia.weatherforecast3.models.radar.RadarType;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.MVPFragment;
import com.gartevia.weatherforecast3.ui.radar.LayerJsBridge;
import com.gartevia.weatherforecast3.ui.radar.LayerListListener;
import com.gartevia.weatherforecast3.ui.radar.RadarMapView;
import com.gartevia.weatherforecast3.ui.radar.dropmenu.RadarDropMenuView;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;
import com.utility.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the presenter's TabRadarView and is passed to the layer menu and the JavaScript bridge
 * as their callback. TabRadarFragment_ViewBinding fills the view fields and sets them to null on
 * unbind, which is why many methods check them for null.
 */
public class TabRadarFragment extends MVPFragment<TabRadarPresenter> implements TabRadarView, RadarMapView, LayerListListener {

    @BindView(R.id.tv_type_radar)
    TextView tvTypeRadar;
    @BindView(R.id.iv_drop_menu)
    ImageView ivDropMenu;
    @BindView(R.id.web_view_radar)
    WebView webViewRadar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.fr_drop_menu_radar)
    FrameLayout frDropMenuRadar;
    @BindView(R.id.rl_content_radar)
    RelativeLayout rllContentRadar;
    @BindView(R.id.lnl_action_radar)
    LinearLayout lnlActionRadar;
    @BindView(R.id.rl_layers)
    View rlLayers;
    @BindView(R.id.iv_radar_reload)
    View ivRadarReload;
    @BindView(R.id.iv_move_to_current_location)
    View ivRelocate;

    /**
     * True while the layer drop menu is open. actionDropMenu toggles it, and every close made from
     * code forces it back to false.
     */
    private boolean isShowDropMenu = false;
    /**
     * Set on the first finished load without an error, so the post-load script runs only once per
     * full load. loadMapRadar clears it before reloading.
     */
    private boolean isRadarMapHasBeenShown = false;
    /**
     * Set by a page load error, the load timeout or a script timeout, and cleared when a new page
     * starts. While it is set, relocate and position requests reload the whole page instead of
     * running script.
     */
    private boolean hasErrorLoadWebView = false;

    private Address mAddress;
    /**
     * Overlay layer key used in the page URL and in overlay scripts. It starts at the default and
     * is replaced from settings or from the chosen RadarType.
     */
    private String mCurrentLayer = RadarUtils.defaultLayer;
    /**
     * Layer keys offered in the drop menu. It starts with every key in RadarUtils.layerKeys and
     * setLayerList replaces it wholesale.
     */
    private List<String> mLayerList = new ArrayList<>(Arrays.asList(RadarUtils.layerKeys));
    /**
     * Created lazily on first use and shared by the load timeout and the delayed post-load script,
     * so removeCallbacksAndMessages on destroy drops both.
     */
    private Handler handler;

    /**
     * Last error dialog shown, kept so a second error does not stack another dialog and so it can
     * be dismissed when the view is destroyed.
     */
    private MaterialDialog mMaterialDialog;

    public static Fragment newInstance() {
        return new TabRadarFragment();
    }

    @Override
    protected Class<? extends BasePresenter> onRegisterPresenter() {
        return TabRadarPresenterImpl.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radar;
    }

    @Override
    public void onViewCreate(View view) {

    }

    // Gives up on a radar page that is still loading and offers a reload
    Runnable loadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {

            // webViewRadar is null after unbind, so a timeout that fires late does nothing.
            // Otherwise the dialog call below also sets the error flag.
            if (webViewRadar != null) {
                webViewRadar.stopLoading();
                rlProgress.setVisibility(View.GONE);
                showRadarErrorDialog();
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void loadMapRadar() {
        // Cleared first so the coming page finish runs the post-load script again.
        isRadarMapHasBeenShown = false;

        // Posting defers the setup to a later turn of the calling thread's message loop, and the
        // checks below see the views and address as they are at that point. With no address yet,
        // nothing loads.
        new Handler().post(() -> {
            if (webViewRadar == null
                    || webViewRadar.getSettings() == null
                    || mAddress == null) return;

            WebSettings webSettings = webViewRadar.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(false);
            webSettings.setSupportZoom(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webViewRadar.addJavascriptInterface(new LayerJsBridge(getContext(), this), "Android");
            // Passing true clears the disk cache as well as memory, so the page and its resources
            // are fetched again.
            webViewRadar.clearCache(true);
            webViewRadar.setBackgroundColor(Color.TRANSPARENT);

            // The URL carries the address coordinates, the overlay key for mCurrentLayer and the
            // extra parameters RadarUtils builds for that layer.
            String sUrl = "https://radar.weather.example/en/apiv2/weatherRadar.php?lat=" + mAddress.getLatitude()
                    + "&lng=" + mAddress.getLongitude() + "&overlay=" + RadarUtils.toLayerKey(mCurrentLayer)
                    + RadarUtils.buildUrlParams(getContext(), mCurrentLayer) + "&application_id=YOUR_APPLICATION_ID";
            webViewRadar.loadUrl(sUrl);
            webViewRadar.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsTimeout() {
                    showRadarErrorDialog();
                    return super.onJsTimeout();
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    try {
                        // Shows the load percent, so 42 becomes "42%". Any exception, such as
                        // tvProgress being null after unbind, is ignored.
                        tvProgress.setText(String.format("%d%%", newProgress));
                    } catch (Exception ex) {
                    }
                }
            });
            webViewRadar.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if (handler == null) {
                        handler = new Handler();
                    }
                    if (rlProgress != null) {
                        rlProgress.setVisibility(View.GONE);
                        setVisibleLayout(View.VISIBLE);
                    }
                    // Any finished page cancels the pending load timeout, including a page that
                    // reported an error.
                    handler.removeCallbacks(loadTimeoutRunnable);
                    // An error reported during this load keeps the post-load script from running.
                    // The script runs 1500 ms after the finish.
                    if(!isRadarMapHasBeenShown && !hasErrorLoadWebView){
                        isRadarMapHasBeenShown = true;
                        handler.postDelayed(this::onRadarLoaded, 1500);
                    }
                }

                // Centres the map, applies the temperature unit and selects the overlay by script.
                // It then records in the presenter that the map is shown, so later address changes
                // relocate instead of reloading.
                private void onRadarLoaded(){
                    Logger.debug(RadarUtils.metricEnabled);
                    runScriptRelocate();
                    changeRadarTemperatureUnit();
                    RadarUtils.setOverlayLayer(getContext(), webViewRadar, mCurrentLayer);

                    if(getPresenter() != null){
                        getPresenter().setRadarMapShown(isRadarMapHasBeenShown);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // For URLs that RadarUtils.isAllowedUrl accepts, the progress overlay, the
                    // timeout and the error reset are all skipped.
                    if (RadarUtils.isAllowedUrl(url)) return;
                    Logger.info("onPageStarted: " + url);
                    super.onPageStarted(view, url, favicon);
                    if (rlProgress != null) {
                        rlProgress.setVisibility(View.VISIBLE);
                    }
                    setVisibleLayout(View.GONE);

                    // Each started page restarts the timeout and clears any error left from the
                    // previous load.
                    delayCancelLoadRadar();
                    hasErrorLoadWebView = false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Only a failed page counts; a failed tile, image or script leaves it working.
                    if (request.isForMainFrame()) showRadarErrorDialog();
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    // A main-frame HTTP error status counts as a failed load, the same as a
                    // network error.
                    if (request.isForMainFrame()) showRadarErrorDialog();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.info("shouldOverrideUrlLoading: " + url);
                    // When openStoreLink returns true, the WebView leaves the navigation to it.
                    // When it returns false, the WebView loads the URL itself.
                    return RadarUtils.openStoreLink(getContext(), url);
                }
            });
        });
    }

    /**
     * Builds a script such as W.maps.setView([21.03,105.85]) for latitude 21.03 and longitude
     * 105.85 and runs it without waiting for a result. Any exception is logged, not thrown.
     */
    private void runScriptRelocate() {
        try {
            if (mAddress != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("W.maps.setView([")
                        .append(mAddress.getLatitude())
                        .append(",")
                        .append(mAddress.getLongitude())
                        .append("])");

                webViewRadar.evaluateJavascript(stringBuilder.toString(), null);
                Logger.debug("moveRadarToPosition" + "\n" + stringBuilder.toString());
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    @Override
    public void moveRadarToPosition() {
        try {

            // After an error, the whole page is reloaded with the current address instead of
            // moving it by script.
            if (hasErrorLoadWebView) {
                loadMapRadar();
            } else {
                runScriptRelocate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removing first keeps only one timeout pending. 90 * 1000 ms is 90 seconds.
     */
    private void delayCancelLoadRadar() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(loadTimeoutRunnable);
        handler.postDelayed(loadTimeoutRunnable, 90 * 1000);
    }

    /**
     * Hides or shows the web view, the layer label and the action row together. The try covers
     * views that are already unbound.
     */
    private void setVisibleLayout(int visible) {
        try {
            webViewRadar.setVisibility(visible);
            tvTypeRadar.setVisibility(visible);
            lnlActionRadar.setVisibility(visible);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showRadarErrorDialog() {
        // The flag is set even when a dialog is already open, so relocation still switches to a
        // full reload.
        hasErrorLoadWebView = true;

        // Keeps it to one error dialog at a time.
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivityContext())
                .content(R.string.msg_radar_error)
                .positiveText(R.string.action_reload_now)
                .onPositive((dialog, which) -> {
                    // Reload starts a fresh full load, and its page start clears the error flag.
                    loadMapRadar();
                });
        try {
            mMaterialDialog = builder.build();
            mMaterialDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment lifecycle so the WebView pauses and resumes its own work with it.
        // The check covers an unbound view.
        if (webViewRadar != null) {
            webViewRadar.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewRadar != null) {
            webViewRadar.onPause();
        }
    }



    @OnClick(R.id.iv_drop_menu)
    void onShowMenuRadarOverlayType() {
        scaleAnimView(ivDropMenu);
        actionDropMenu();
    }

    @Override
    public void visibleLayout(int visible) {
        if (rllContentRadar != null) {
            rllContentRadar.setVisibility(visible);
        }
    }

    @OnClick(R.id.iv_radar_reload)
    void onReload() {
        scaleAnimView(ivRadarReload);
        // A manual reload always loads the full page, even when there was no error.
        loadMapRadar();
    }

    @Override
    public void showAddressInfo(Address address) {
        // The label comes from the saved radar type setting.
        tvTypeRadar.setText(RadarUtils.getLayerLabel(getActivityContext(), AppSettings.getInstance().getRadarType()));
    }

    public void notifyUpdateData(Address address) {
        mAddress = address;
        // The address is stored even when there is no presenter, so a later load still finds it.
        // The menu is closed only when the presenter is told.
        if (getPresenter() != null) {
            getPresenter().onAddressChanged(mAddress);
            isShowDropMenu = false;
            hideDropMenu();
        }
    }

    private void actionDropMenu() {

        // Opening the menu needs a network connection, while closing it always works.
        if (!isShowDropMenu && !com.utility.NetworkUtils.isNetworkAvailable(getActivityContext())) {
            com.utility.NetworkUtils.showMessage(getActivityContext(), getString(R.string.network_not_found));
            return;
        }

        isShowDropMenu = !isShowDropMenu;

        if (isShowDropMenu) {
            showDropMenu();
        } else {
            hideDropMenu();
        }
    }

    private void showDropMenu() {
        frDropMenuRadar.setVisibility(View.VISIBLE);
        ivDropMenu.setImageResource(R.drawable.ic_close_white_24dp);

        if (frDropMenuRadar != null) {
            // A new menu view is built from mLayerList on each open. hideDropMenu removes it, so
            // views do not pile up.
            RadarDropMenuView menuRadar = new RadarDropMenuView(getActivityContext(), mLayerList, this);
            frDropMenuRadar.addView(menuRadar);
        }
    }

    private void hideDropMenu() {
        if (frDropMenuRadar != null && ivDropMenu != null) {
            frDropMenuRadar.removeAllViews();
            frDropMenuRadar.setVisibility(View.GONE);
            ivDropMenu.setImageResource(R.drawable.ic_layers_white_24dp);
        }
    }

    @Override
    public void buildMapRadar(RadarType radarType) {

        // Switching layer closes the menu and pushes the overlay into the current page by script.
        // The page reloads only when the presenter allows this layer, which happens once after a
        // related unit change.
        isShowDropMenu = false;
        tvTypeRadar.setText(radarType.title);
        mCurrentLayer = radarType.type;
        hideDropMenu();
        RadarUtils.setOverlayLayer(getContext(), webViewRadar, radarType.type);
        if(mPresenter.isRadarTypeAllowed(radarType.type)){
            isRadarMapHasBeenShown = false;
            loadMapRadar();
        }
    }

    private void scaleAnimView(View view) {
        ViewCompat.animate(view)
                .scaleX(0.8f).scaleY(0.8f).setDuration(150)
                .withEndAction(() -> ViewCompat.animate(view).scaleX(1f).scaleY(1f).setDuration(100).start())
                .start();
    }

    @Override
    public void setLayerList(List<String> layerList) {
        // Null counts as an empty list.
        mLayerList.clear();
        if (layerList != null) {
            mLayerList.addAll(layerList);
        }

        // The layers button is hidden when no key is given or when no key maps to a radar type.
        if (mLayerList.isEmpty() || RadarConfig.getRadarTypes(getContext(), mLayerList).isEmpty()) {
            rlLayers.setVisibility(View.GONE);
        } else {
            rlLayers.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setActionForView() {
        // Syncs the current layer and its label with the saved radar type.
        mCurrentLayer = AppSettings.getInstance().getRadarType();
        tvTypeRadar.setText(RadarUtils.getLayerLabel(getActivityContext(), mCurrentLayer));
    }

    @Override
    public void rebuildMapRadar() {
        isShowDropMenu = false;
        hideDropMenu();
        // Reapplies the saved layer to the loaded page by script, without a reload.
        mCurrentLayer = AppSettings.getInstance().getRadarType();
        RadarUtils.setOverlayLayer(getContext(), webViewRadar, mCurrentLayer);
    }

    @Override
    public void changeRadarTemperatureUnit() {
        if (webViewRadar != null) {
            // Applies the metric setting to the temperature overlay through RadarUtils.
            RadarUtils.setOverlayMetric(getContext(), webViewRadar, RadarUtils.LayerType.TEMPERATURE.toString());
        }
    }

    @OnClick(R.id.iv_move_to_current_location)
    void moveToCurrentLocation(){
        scaleAnimView(ivRelocate);

        // Makes the same choice as moveRadarToPosition, but a working page also gets its overlay
        // layer reapplied.
        if (hasErrorLoadWebView){
            loadMapRadar();
        }else{
            runScriptRelocate();
            RadarUtils.setOverlayLayer(getContext(), webViewRadar, mCurrentLayer);
        }
    }


    @Override
    public void onDestroyView() {
        // Cache is cleared and loading stopped before destroy. The view must not be used after
        // this, so the pending timeout and post-load script are dropped and the dialog closed.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (mMaterialDialog != null) mMaterialDialog.dismiss();
        webViewRadar.clearCache(true);
        webViewRadar.stopLoading();
        webViewRadar.destroy();
        super.onDestroyView();
    }
}
