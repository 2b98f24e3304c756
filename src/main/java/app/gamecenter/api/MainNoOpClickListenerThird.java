package app.gamecenter.api;

import android.content.DialogInterface;

/**
 * Third no-op dialog listener; a button using it only closes its dialog.
 */
public final class MainNoOpClickListenerThird implements DialogInterface.OnClickListener {
    public static final MainNoOpClickListenerThird INSTANCE = new MainNoOpClickListenerThird();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
