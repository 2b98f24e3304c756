/*
 * Button handler for a view: each click opens the page for the stored appId through
 * ActivityUtils.openAppPage, using the stored Activity.
 */
package app.common;

import android.app.Activity;
import android.view.View;

import app.util.ActivityUtils;

public final class ForcedUpdateClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String appId;

    public ForcedUpdateClickListener(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    @Override
    public final void onClick(View view) {
        ActivityUtils.openAppPage(activity, appId);
    }
}
