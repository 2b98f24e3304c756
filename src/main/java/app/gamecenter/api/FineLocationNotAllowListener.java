package app.gamecenter.api;

import android.content.DialogInterface;

/**
 * Not-allow button of the fine-location dialog; it only closes the dialog, whose dismiss listener then
 * asks for the permission.
 */
public final class FineLocationNotAllowListener implements DialogInterface.OnClickListener {
    /**
     * It holds no state, so one shared instance is reused for every fine-location dialog.
     */
    public static final FineLocationNotAllowListener INSTANCE = new FineLocationNotAllowListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
