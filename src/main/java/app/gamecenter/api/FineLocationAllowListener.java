package app.gamecenter.api;

import android.content.DialogInterface;

/**
 * Allow button of the fine-location dialog; it only closes the dialog, whose dismiss listener then
 * asks for the permission.
 */
public final class FineLocationAllowListener implements DialogInterface.OnClickListener {
    /**
     * It holds no state, so one shared instance can be set on every fine-location dialog.
     */
    public static final FineLocationAllowListener INSTANCE = new FineLocationAllowListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
