package com.gartevia.weatherforecast3.sharing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.network.MoreAppHelper;
import com.obralix.cn.weather.forecast.R;
import com.utility.Logger;
import com.utility.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
	/**
	 * Shared across calls; empty means no query has been fetched yet.
	 */
	public static String storeQuery = "";

	/**
	 * Unlike the other helpers, this sets no NEW_TASK flag, so ctx has to be able to start
	 * activities on its own.
	 */
	public static void sendFeedback(Context ctx) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/email");
		String email = "support@mail.example";
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				ctx.getString(R.string.lbl_report_problem) + " " + ctx.getString(R.string.app_name));
		ctx.startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
	}

	/**
	 * Uses the configured link, or the fixed pro listing when that link is null or empty; any
	 * failure to start is printed and ignored.
	 */
	public static void openProUpgrade(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String proLink = AppConfig.getInstance().getProVersionLink();
		String proLinkDefault = "https://play.google.com/store/apps/details?" +
				"id=com.obralix.cn.weather.forecast.pro";
		if (TextUtils.isEmpty(proLink)) {
			proLink = proLinkDefault;
		}

		try {
			intent.setData(Uri.parse(proLink));
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a cached query the page opens at once. Otherwise a loading dialog is shown and the
	 * query is requested. In the callback the result is cached, the page is opened and the dialog
	 * is closed. If the callback delivers an empty string, openStoreQuery uses its fallback query.
	 */
	public static void openDeveloperStore(final Context ctx) {
		if (!TextUtils.isEmpty(storeQuery)) {
			openStoreQuery(ctx);
		} else {
			WeatherUtils.showLoadingDialog(ctx, ctx.getString(R.string.lbl_please_wait));
			MoreAppHelper helper = new MoreAppHelper(ctx, s -> {
				storeQuery = s;
				openStoreQuery(ctx);
				WeatherUtils.dismissLoadingDialog();
			});
			helper.requestMoreApps();
		}
	}

	private static void openStoreQuery(Context ctx) {
		String query = storeQuery;
		if (TextUtils.isEmpty(query)) {
			query = "developer?id=ObraLix+Co.,+Ltd";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			intent.setData(Uri.parse("market://" + query));
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e1) {
			try {
				intent.setData(Uri.parse("https://play.google.com/store/apps/" + query));
				ctx.startActivity(intent);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	/**
	 * Same two-step fallback as openStoreQuery, applied to this app's own listing.
	 */
	public static void openAppStore(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			intent.setData(Uri.parse("market://details?id=com.obralix.cn.weather.forecast"));
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e1) {
			try {
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obralix.cn.weather.forecast"));
				ctx.startActivity(intent);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	/**
	 * Stores the string as given under the preference key "MORE_APPS_INFO".
	 */
	public static void saveMoreAppsInfo(Context ctx, String info) {
		PreferenceHelper.putString(ctx, "MORE_APPS_INFO", info);
	}

	/**
	 * Each tag gives at most one intent, aimed at the first installed app whose name contains it.
	 * For example, if only twitter and gmail match, twitter becomes the chooser's main intent and
	 * gmail goes into the initial intents. With no match at all, nothing opens.
	 */
	public static void shareApp(Context ctx) {
		List<Intent> listShare = new ArrayList<>();
		String[] social = {"facebook", "twitter", "plus", "line", "zalo", "gmail"};
		for (String s : social) {
			Intent shareIntent = buildShareIntent(ctx, s);
			if (shareIntent != null) {
				listShare.add(shareIntent);
			}
		}

		if (!listShare.isEmpty()) {
			// Removing the first intent before the array is built keeps it from appearing twice in
			// the chooser.
			Intent chooserIntent = Intent.createChooser(listShare.remove(0), "Share app");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, listShare.toArray(new Parcelable[listShare.size()]));
			chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(chooserIntent);
		}
	}

	/**
	 * Queries activities for ACTION_SEND with the chosen type and takes the first one whose
	 * package or class name, in lower case, contains shareType as a substring. It pins the intent
	 * to that package and adds the app name as subject and the store link as text. Returns null
	 * when the query is empty or nothing matches.
	 */
	private static Intent buildShareIntent(Context mContext, String shareType) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The flag exists from API 19, so it is added only on those versions.
			shareIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		}
		if (shareType.equals("gmail")) {
			shareIntent.setType("*/*");
		} else {
			shareIntent.setType("text/plain");
		}

		PackageManager pm = mContext.getPackageManager();
		boolean hasIntent = false;
		List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
		if (!activityList.isEmpty()) {
			for (ResolveInfo app : activityList) {
				if ((app.activityInfo.packageName.toLowerCase().contains(shareType)) || (app.activityInfo.name.toLowerCase().contains(shareType))) {
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
					shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.obralix.cn.weather.forecast");
					shareIntent.setPackage(app.activityInfo.packageName);
					hasIntent = true;
					break;
				}
			}
			if (hasIntent) {
				return shareIntent;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
