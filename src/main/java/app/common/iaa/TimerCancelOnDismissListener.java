/*
 * Dismiss listener for the image dialog that cancels the running countdown and clears the field,
 * so onFinish and any auto-redirect cannot run after the dialog closes.
 */
package app.common.iaa;

import android.content.DialogInterface;
import android.os.CountDownTimer;

public final class TimerCancelOnDismissListener implements DialogInterface.OnDismissListener {
    public final ImageIaaDialog dialog;

    public TimerCancelOnDismissListener(ImageIaaDialog imageIaaDialog) {
        this.dialog = imageIaaDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CountDownTimer countDownTimer = dialog.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            dialog.countDownTimer = null;
        }
    }
}
