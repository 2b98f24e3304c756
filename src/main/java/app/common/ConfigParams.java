package app.common;

import android.app.Activity;

/**
 * Immutable bundle of rate dialog settings: cancel flag, host activity, callback, finish flag.
 */
public final class ConfigParams implements ConfigActivityHolder.RateDialogOptions {
    public final boolean cancelable;
    public final Activity activity;
    public final UpdateListener callback;
    public final boolean finishOnAction;

    public ConfigParams(boolean cancelable, Activity activity, UpdateListener callback, boolean finishOnAction) {
        this.cancelable = cancelable;
        this.activity = activity;
        this.callback = callback;
        this.finishOnAction = finishOnAction;
    }
}
