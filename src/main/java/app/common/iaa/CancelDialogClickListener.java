package app.common.iaa;

import android.view.View;

/**
 * Set on the image dialog's cancel area when no minimum display time is configured, so a tap
 * closes the dialog at once.
 */
public final class CancelDialogClickListener implements View.OnClickListener {
    public final ImageIaaDialog dialog;

    public CancelDialogClickListener(ImageIaaDialog imageIaaDialog) {
        this.dialog = imageIaaDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
