/*
 * Singleton dialog button listener whose click runs no code, so the stateless INSTANCE can be
 * shared by any dialog.
 */
package app.common;

import android.content.DialogInterface;

public final class NotNowClickListener implements DialogInterface.OnClickListener {
    public static final NotNowClickListener INSTANCE = new NotNowClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
