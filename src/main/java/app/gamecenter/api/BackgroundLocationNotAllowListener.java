package app.gamecenter.api;

import android.content.DialogInterface;

/**
 * Not-allow button of the background-location dialog; it only closes the dialog.
 */
public final class BackgroundLocationNotAllowListener implements DialogInterface.OnClickListener {
    /**
     * It holds no state, so one shared instance serves every dialog that uses it.
     */
    public static final BackgroundLocationNotAllowListener INSTANCE = new BackgroundLocationNotAllowListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
