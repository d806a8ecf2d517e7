/*
 * Loads and shows a rewarded video ad, moving through the given unit ids when a load fails. showAd
 * shows a ready ad at once. Otherwise it raises a progress dialog the user cannot cancel,
 * schedules timeoutRunnable after timeoutMillis, and starts a load if no ad object exists yet.
 * When the timeout fires, the dialog closes and the ad is shown if it loaded in the meantime; if
 * not, a network error toast appears. After an ad is closed, the callback is told and the same ad
 * object loads again, so the next showAd can find it ready.
 */
package com.gartevia.weatherforecast3.adformats;

import android.app.Activity;
import android.os.Handler;

import com.afollestad.materialdialogs.MaterialDialog;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.blankj.utilcode.util.ToastUtils;
import com.gartevia.weatherforecast3.BaseApplication;
import com.obralix.cn.weather.forecast.R;
import com.utility.Logger;

public class RewardVideoHelper
{
	private final Activity activity;
	/**
	 * loadAd indexes into this array, so it must hold at least one id.
	 */
	private final String[] unitIds;

	/**
	 * Null before the first load and after a full round of ids has failed; only then does showAd
	 * start a new load.
	 */
	private ATRewardVideoAd rewardVideoAd;

	private RewardCallback callback;
	private MaterialDialog progressDialog;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this helper, which is
	 * where the timeout will run.
	 */
	private Handler handler = new Handler();
	private long timeoutMillis = 5000L;

	/**
	 * Counts failed loads in the current round, while unitIndex picks the id; the two move
	 * together until a successful load resets only the counter.
	 */
	private int retryIndex = 0;
	private int unitIndex = 0;

	public RewardVideoHelper(Activity activity, String[] ids)
	{
		this.activity = activity;
		unitIds = ids;
	}

	private void dismissDialog()
	{
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// Runs after the waiting time: shows the ad if it has loaded meanwhile, otherwise reports the failure
	private final Runnable timeoutRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			dismissDialog();

			// The load may have finished during the wait; isAdReady also returns false when a
			// failed round has left the ad null.
			if (isAdReady()) {
				rewardVideoAd.show(activity);
			} else {
				BaseApplication.getInstance().logEvent("InApplication", "UnlockWidget", "Prepare RewardVideoAd failed");
				ToastUtils.showShort(activity.getString(R.string.msg_error_network));
			}
		}
	};

	/**
	 * Does nothing if a dialog is already up, so repeated showAd calls don't stack dialogs; only
	 * timeoutRunnable closes it.
	 */
	private void showDialog()
	{
		if (progressDialog == null || !progressDialog.isShowing()) {
			if (activity != null) {
				progressDialog = new MaterialDialog.Builder(activity).title(R.string.msg_preparing)
					.content(R.string.lbl_please_wait)
					.cancelable(false)
					.progress(true, 100)
					.build();

				progressDialog.show();
			}
		}
	}

	// Moves on to the next unit id after a failed load, until every id has been tried once
	private void advanceUnit()
	{
		// Each round tries every id once. With three ids, two failures advance and reload; the
		// third failure resets both indices and drops the failed ad, so the next showAd loads again.
		if (retryIndex < unitIds.length - 1) {
			retryIndex++;
			unitIndex++;
			loadAd();
		} else {
			retryIndex = 0;
			unitIndex = 0;
			rewardVideoAd = null;
		}
	}

	/**
	 * Wraps unitIndex back to 0 if it has run past the array, then replaces the current ad object
	 * with a new one for that id and starts loading it.
	 */
	public void loadAd()
	{
		if (unitIndex > unitIds.length - 1) {
			unitIndex = 0;
		}

		String unitId = unitIds[unitIndex];
		rewardVideoAd = new ATRewardVideoAd(activity, unitId);
		rewardVideoAd.setAdListener(new ATRewardVideoListener()
		{
			@Override
			public void onRewardedVideoAdLoaded()
			{
				Logger.d("onRewardedVideoAdLoaded - UnitId: " + unitId);
				// unitIndex is left as it is, so a later failure continues from the id that worked
				// and wraps around through loadAd.
				retryIndex = 0;
			}

			@Override
			public void onRewardedVideoAdFailed(AdError adError)
			{
				Logger.d("onRewardedVideoAdFailed - UnitId: " + unitId + "\nErrorCode: " + adError.getCode() + "\nErrorMessage: " + adError.getDesc() + "\nPlatformMSG: " + adError.getPlatformMSG());
				advanceUnit();
			}

			@Override
			public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo)
			{
			}

			@Override
			public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo)
			{
			}

			@Override
			public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo)
			{
				Logger.d("onRewardedVideoAdPlayFailed - UnitId: " + unitId + adError.printStackTrace());
			}

			@Override
			public void onRewardedVideoAdClosed(ATAdInfo atAdInfo)
			{
				if (callback != null) {
					callback.onRewardedVideoAdClosed(atAdInfo);
				}

				// Reloading the same object right after closing keeps an ad ready for the next
				// showAd without the dialog wait.
				if (rewardVideoAd != null) {
					rewardVideoAd.load();
				}
			}

			@Override
			public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo)
			{
			}

			@Override
			public void onReward(ATAdInfo atAdInfo)
			{
			}
		});

		rewardVideoAd.load();
	}

	public boolean isAdReady()
	{
		return rewardVideoAd != null && rewardVideoAd.isAdReady();
	}

	public void setCallback(RewardCallback cb)
	{
		callback = cb;
	}

	public void showAd() {
		if (isAdReady()) {
			rewardVideoAd.show(activity);
		} else {
			showDialog();
			// Removing first leaves only one pending timeout when showAd is called several times
			// in a row.
			handler.removeCallbacks(timeoutRunnable);
			handler.postDelayed(timeoutRunnable, timeoutMillis);

			// A non-null ad that isn't ready still has a load under way or its listener is moving
			// through the ids, so no second load is started.
			if (rewardVideoAd == null) {
				loadAd();
			}
		}
	}

	public interface RewardCallback
	{
		void onRewardedVideoAdClosed(ATAdInfo atAdInfo);
	}
}
