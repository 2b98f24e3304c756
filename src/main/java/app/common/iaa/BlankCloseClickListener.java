/*
 * Close-button listener for the HTML dialog: it first replaces the web page with about:blank so
 * the page's content stops, then dismisses the dialog through BaseIaaDialog.dismiss.
 */
package app.common.iaa;

import android.view.View;

import com.mixerboxlabs.commonlib.FocusableWebView;

public final class BlankCloseClickListener implements View.OnClickListener {
    public final HtmlIaaDialog dialog;

    public final FocusableWebView webView;

    public BlankCloseClickListener(HtmlIaaDialog htmlIaaDialog, FocusableWebView focusableWebView) {
        this.dialog = htmlIaaDialog;
        this.webView = focusableWebView;
    }

    @Override
    public final void onClick(View view) {
        this.webView.loadUrl("about:blank");
        this.dialog.dismiss();
    }
}
