package app.common.iaa;

import android.app.Activity;

import app.common.ActivityHelper;
import lib.common.core.IaaListener;

/**
 * Only holds the activity and IAA listener; it adds no callback body of its own.
 */
public final class ActivityRequest implements ActivityHelper.ActivityCallback {
    public final Activity activity;

    public final IaaListener iaaListener;

    public ActivityRequest(Activity activity, IaaListener iaaListener) {
        this.activity = activity;
        this.iaaListener = iaaListener;
    }
}
