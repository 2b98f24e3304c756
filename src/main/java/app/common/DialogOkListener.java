/*
 * Stateless singleton dialog button listener; its click runs no code, so one INSTANCE can be
 * shared.
 */
package app.common;

import android.content.DialogInterface;

public final class DialogOkListener implements DialogInterface.OnClickListener {
    public static final DialogOkListener INSTANCE = new DialogOkListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
