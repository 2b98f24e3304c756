package app.gamecenter.api;

import android.content.DialogInterface;

/**
 * Fourth no-op dialog listener; a button using it only closes its dialog.
 */
public final class MainNoOpClickListenerFourth implements DialogInterface.OnClickListener {
    public static final MainNoOpClickListenerFourth INSTANCE = new MainNoOpClickListenerFourth();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
