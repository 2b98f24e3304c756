/*
 * Cancel listener for the HTML dialog that loads about:blank into its web view, so a back press or
 * an outside touch leaves no page running behind the closed dialog.
 */
package app.common.iaa;

import android.content.DialogInterface;

import com.mixerboxlabs.commonlib.FocusableWebView;

public final class BlankOnCancelListener implements DialogInterface.OnCancelListener {
    public final FocusableWebView webView;

    public BlankOnCancelListener(FocusableWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.webView.loadUrl("about:blank");
    }
}
