package app.gamecenter.api;

import android.content.DialogInterface;

/**
 * Second no-op dialog listener; a button using it only closes its dialog.
 */
public final class MainNoOpClickListenerSecond implements DialogInterface.OnClickListener {
    public static final MainNoOpClickListenerSecond INSTANCE = new MainNoOpClickListenerSecond();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
