package app.common.iaa;

import android.app.Activity;

import app.common.ActivityHelper;
import app.common.ExternalLinkClient;

/**
 * Only holds the activity and link handler; it adds no callback body of its own.
 */
public final class ActivityRequest implements ActivityHelper.ActivityCallback {
    public final Activity activity;

    public final ExternalLinkClient handler;

    public ActivityRequest(Activity activity, ExternalLinkClient externalLinkClient) {
        this.activity = activity;
        this.handler = externalLinkClient;
    }
}
