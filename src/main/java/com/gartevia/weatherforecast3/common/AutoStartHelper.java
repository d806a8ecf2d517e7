/*
 * Finds the first maker auto-start screen the device can resolve and builds every other answer on
 * that lookup: whether a manager exists, whether it is the protected-apps one, and whether the
 * user still needs prompting. Opening the screen stores a preference flag that
 * hasAutoStartPermission reads, so the prompt stops once the user has been sent there, even if
 * nothing was switched on. The dialog wraps the same launch and then hands control back to the
 * caller.
 */
package com.gartevia.weatherforecast3.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.cn.weather.forecast.R;
import com.utility.Logger;
import com.utility.PreferenceHelper;

/**
 * Some makers stop background apps unless the user allows them to start on their own, in a
 * settings screen of the maker. Notifications, the lock screen and widgets need that permission.
 */
public class AutoStartHelper {
    /**
     * Written true only after startActivity returns without throwing; nothing here resets it.
     */
    private static final String KEY_AUTO_START_REQUESTED = "KEY_AUTO_START_REQUESTED";
    private static final String HUAWEI_MANAGER = "com.huawei.systemmanager";

    /**
     * The makers' auto-start screens, as package and activity: Xiaomi, Oppo, Vivo, Huawei, Letv,
     * Asus.
     */
    private static final String[][] AUTO_START_SCREENS = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {HUAWEI_MANAGER, "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {HUAWEI_MANAGER, "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"}
    };

    /**
     * The first auto-start screen this device has, or null.
     */
    private static Intent getAutoStartIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Order decides the result: the first entry whose activity resolves wins, so a device with
        // both entries of one maker always gets the earlier one.
        for (String[] screen : AUTO_START_SCREENS) {
            Intent intent = new Intent().setComponent(new ComponentName(screen[0], screen[1]));
            // resolveActivity gives null when the package or activity is absent; each call queries
            // the package manager again, so every public method here repeats the whole scan.
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        return null;
    }

    public static boolean hasAutoStartManager(Context context) {
        return getAutoStartIntent(context) != null;
    }

    /**
     * No maker tells whether the app may start on its own, so the permission counts as given once
     * the user has been sent to the maker's screen, and always on a device without one.
     */
    public static boolean hasAutoStartPermission(Context context) {
        return !hasAutoStartManager(context) || PreferenceHelper.getBoolean(context, KEY_AUTO_START_REQUESTED, false);
    }

    public static boolean shouldShowEnableAutoStart(Context context) {
        return !hasAutoStartPermission(context);
    }

    /**
     * Huawei keeps background apps alive through its list of protected apps.
     */
    public static boolean isProtectedApp(Context context) {
        Intent intent = getAutoStartIntent(context);
        // The component was set when the intent was built, so getComponent is not null here.
        return intent != null && HUAWEI_MANAGER.equals(intent.getComponent().getPackageName());
    }

    /**
     * Opens the maker's auto-start screen, if the device has one.
     */
    public static void requestAutoStart(Context context) {
        Intent intent = getAutoStartIntent(context);
        if (intent == null) return;
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            // A launch that throws, for example because the screen is not exported, skips this
            // line, so the flag stays false and the prompt shows again.
            PreferenceHelper.putBoolean(context, KEY_AUTO_START_REQUESTED, true);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Explains the permission; Grant opens the maker's screen and then runs onGranted.
     */
    public static void showAutoStartDialog(Context context, MaterialDialog.SingleButtonCallback onGranted) {
        DialogHelper.styleDialog(new MaterialDialog.Builder(context)
                .content(R.string.lbl_enable_auto_start_content)
                .positiveText(R.string.lbl_grant)
                .onPositive((dialog, which) -> {
                    requestAutoStart(context);
                    // Runs even when requestAutoStart found no screen or failed to open it, since
                    // that method returns or only logs in those cases.
                    onGranted.onClick(dialog, which);
                })
                .negativeText(R.string.button_cancel)
                .build()).show();
    }
}
