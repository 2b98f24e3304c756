/*
 * Counts down an image dialog's minimum display time on its cancel button. When the time is up, it
 * turns that button into a close control and, if the config's autoRedirect is set, runs the accept
 * action itself. ImageIaaDialog.startCountdown creates and starts it, and a dismiss listener
 * cancels it so onFinish cannot fire after the dialog has closed.
 */
package app.common.iaa;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.ExternalLinkClient;

public class AcceptCountDownTimer extends CountDownTimer {

    public final Context context;

    public final ImageIaaDialog dialog;

    public final TextView cancelText;

    public final FrameLayout cancelLayout;

    public final ExternalLinkClient handler;

    public AcceptCountDownTimer(ImageIaaDialog imageIaaDialog, long millisInFuture, long countDownInterval, TextView textView, FrameLayout frameLayout, Context context, ExternalLinkClient externalLinkClient) {
        super(millisInFuture, countDownInterval);
        this.dialog = imageIaaDialog;
        this.cancelText = textView;
        this.cancelLayout = frameLayout;
        this.context = context;
        this.handler = externalLinkClient;
    }

    @Override
    public void onFinish() {
        this.cancelText.setText("X");
        // The cancel area gets its click listener only here, so it cannot close the dialog until
        // the countdown ends.
        this.cancelLayout.setOnClickListener(new DismissClickListener(this));
        if (this.dialog.config.autoRedirect)
            this.dialog.handleAccept(this.context, this.handler);
    }

    /**
     * Example: 2350 ms left shows (2350 + 999) / 1000 = 3, and exactly 1000 ms left shows 1.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // remaining time rounded up to whole seconds
        this.cancelText.setText("" + (millisUntilFinished + 1000L - 1L) / 1000L);
    }
}
