/*
 * Dialog button handler that opens the page for the stored appId in the stored Activity through
 * ActivityUtils.openAppPage. The dialog and button index passed to onClick are ignored.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.ActivityUtils;

public final class OptionalUpdateClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String appId;

    public OptionalUpdateClickListener(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityUtils.openAppPage(activity, appId);
    }
}
