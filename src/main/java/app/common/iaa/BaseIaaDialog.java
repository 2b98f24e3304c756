/*
 * Shared base for the image and HTML dialogs: each subclass builds a new Dialog in show and keeps
 * it in the dialog field, and dismiss closes and forgets it. DialogParams carries the link handler
 * and the load-timing choice into show, and PreferenceWriter lets each config store its settings.
 */
package app.common.iaa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import app.common.ExternalLinkClient;
import app.util.ActivityUtils;

public abstract class BaseIaaDialog {
    public Dialog dialog;

    /**
     * Closes the dialog only while it is showing and, when its base context is an Activity, only
     * while that activity is alive, since dismissing a window whose activity is gone can throw.
     */
    public void dismiss() {
        try {
            Dialog dialog = this.dialog;
            boolean isShowing = false;
            if (dialog != null && dialog.isShowing())
                isShowing = true;
            if (isShowing) {
                Context context = ((ContextWrapper)this.dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (ActivityUtils.isActivityAlive((Activity)context))
                        this.dialog.dismiss();
                } else {
                    this.dialog.dismiss();
                }
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Cleared in every case, so the next show starts with a fresh Dialog and a second
            // dismiss does nothing.
            this.dialog = null;
        }
    }

    public abstract void show(Context context, DialogParams params);

    public static class DialogParams {
        public ExternalLinkClient handler;

        public boolean waitForLoad;

        public DialogParams(ExternalLinkClient externalLinkClient, boolean waitForLoad) {
            this.handler = externalLinkClient;
            this.waitForLoad = waitForLoad;
        }
    }

    public static interface PreferenceWriter {
        void save(Activity activity, SharedPreferences preferences);
    }
}
