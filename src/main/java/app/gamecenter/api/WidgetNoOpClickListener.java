/*
 * Shared stateless dialog button for the widget screen that does nothing, so pressing it only
 * closes the dialog.
 */
package app.gamecenter.api;

import android.content.DialogInterface;

public final class WidgetNoOpClickListener implements DialogInterface.OnClickListener {
    public static final WidgetNoOpClickListener INSTANCE = new WidgetNoOpClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
