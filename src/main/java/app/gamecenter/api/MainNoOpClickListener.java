/*
 * Shared stateless button handler that does nothing, so the dialog button only closes the dialog.
 */
package app.gamecenter.api;

import android.content.DialogInterface;

public final class MainNoOpClickListener implements DialogInterface.OnClickListener {
    public static final MainNoOpClickListener INSTANCE = new MainNoOpClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
