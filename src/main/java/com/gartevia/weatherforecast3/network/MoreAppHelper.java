/*
 * Requests a "more apps" JSON document, saves its "moreapp" field through ShareHelper and passes
 * that field to the listener. requestMoreApps starts the request through MoreAppRequester, which
 * calls back into onResult with the reply.
 */
package com.gartevia.weatherforecast3.network;

import android.content.Context;

import com.gartevia.weatherforecast3.sharing.ShareHelper;
import com.obralix.weathersdk.api.OutsideHost;
import com.utility.Logger;

import org.json.JSONObject;

public class MoreAppHelper implements OnResultListener {

    public interface MoreAppListener {
        void onMoreApp(String url);
    }

    private Context context;
    private final MoreAppListener listener;

    public MoreAppHelper(Context context, MoreAppListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean result, Object data) {
        // A null context stops both methods, and the constructor is the only place the context is
        // set.
        if (context == null)
            return;

        if (result) {
            Logger.log("\nMoreAppHelper:\n" + data);
            try {
                // On success, a reply of {"moreapp":"x"} gives the listener "x". A failed request,
                // unparsable text or a missing field falls through, and the listener gets an empty
                // string instead.
                JSONObject json = new JSONObject(String.valueOf(data));
                String moreApps = json.getString("moreapp");
                Logger.log(moreApps);
                ShareHelper.saveMoreAppsInfo(context, moreApps);
                if (listener != null)
                    listener.onMoreApp(moreApps);
                return;
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        if (listener != null)
            listener.onMoreApp("");
        Logger.log(data);
    }

    public void requestMoreApps() {
        if (context == null)
            return;

        MoreAppRequester moreAppRequester = new MoreAppRequester();
        // Passing false for isRetry leaves any earlier request with the same tag in the queue.
        moreAppRequester.sendRequest(context, OutsideHost.url("https://moreapps.example/moreapp.php?app_id=YOUR_APP_ID"), "com.obralix.cn.weather.forecastMORE_APPS_API", false, this);
    }
}
