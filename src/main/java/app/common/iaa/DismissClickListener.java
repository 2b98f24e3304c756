package app.common.iaa;

import android.view.View;

/**
 * Set on the cancel area by the countdown's onFinish; it closes the image dialog that the timer
 * belongs to.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final AcceptCountDownTimer timer;

    public DismissClickListener(AcceptCountDownTimer acceptCountDownTimer) {
        this.timer = acceptCountDownTimer;
    }

    @Override
    public final void onClick(View view) {
        this.timer.dialog.dismiss();
    }
}
