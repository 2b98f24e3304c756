/*
 * Forwards a tap on the image dialog's image or accept button to ImageIaaDialog.handleAccept,
 * which logs the press, opens the market link and dismisses the dialog.
 */
package app.common.iaa;

import android.content.Context;
import android.view.View;

import app.common.ExternalLinkClient;

public final class ActionClickListener implements View.OnClickListener {
    public final Context context;

    public final ImageIaaDialog dialog;

    public final ExternalLinkClient handler;

    public ActionClickListener(ImageIaaDialog imageIaaDialog, Context context, ExternalLinkClient externalLinkClient) {
        this.dialog = imageIaaDialog;
        this.context = context;
        this.handler = externalLinkClient;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.handleAccept(this.context, this.handler);
    }
}
