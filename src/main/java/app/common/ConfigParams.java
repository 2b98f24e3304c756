package app.common;

import android.app.Activity;

/**
 * Immutable bundle of rate dialog settings: update check flag, host activity, update listener, rate-app check flag.
 */
public final class ConfigParams implements ConfigActivityHolder.RateDialogOptions {
    public final boolean checkUpdate;
    public final Activity activity;
    public final UpdateListener updateListener;
    public final boolean checkRateApp;

    public ConfigParams(boolean checkUpdate, Activity activity, UpdateListener updateListener, boolean checkRateApp) {
        this.checkUpdate = checkUpdate;
        this.activity = activity;
        this.updateListener = updateListener;
        this.checkRateApp = checkRateApp;
    }
}
