/*
 * Shows a web page in a sized dialog with a colored header and a close button, built from a
 * JSON-derived HtmlIaaConfig. show builds the Dialog, sizes the window so the page area stays 16:9
 * under the header, wires the close and cancel listeners, and routes each link the page follows
 * through handleUrl. With waitForLoad false the dialog appears while the page loads; with it true
 * it appears only once the first load finishes. HtmlIaaConfig also saves the header colors.
 */
package app.common.iaa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixerbox.weather.R;
import com.mixerboxlabs.commonlib.FocusableWebView;

import app.common.ExternalLinkClient;
import app.util.ActivityUtils;

import org.json.JSONObject;

public class HtmlIaaDialog extends BaseIaaDialog {
    public final HtmlIaaConfig config;

    public HtmlIaaDialog(HtmlIaaConfig htmlIaaConfig) {
        this.config = htmlIaaConfig;
    }

    public static boolean handleUrl(HtmlIaaDialog dialog,  Activity activity, ExternalLinkClient handler, WebView webView, String url) {
        boolean handled = false;

        if (handler != null) {
            handled = handler.handleUrl(activity, url);
        } else {
            if (url.contains("market://"))
                dialog.dismiss();
            ExternalLinkClient externalLinkClient = new ExternalLinkClient();
            handled = externalLinkClient.handleUrl(activity, url);
        }
        return handled;
    }

    @Override
    public void show(Context context, BaseIaaDialog.DialogParams params) {
        String url = this.config.url;
        String title = this.config.title;
        boolean waitForLoad = params.waitForLoad;
        // The context must be an Activity, because the cast throws otherwise.
        Activity activity = (Activity)context;
        // Closes any dialog this instance is still showing before building a new one.
        dismiss();
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.html_iaa_dialog);
        // Without a window nothing can be sized or shown, so show gives up and the dialog is never
        // displayed.
        if (this.dialog.getWindow() == null) {
            Log.e("HTMLIaa", "alertDialog window is null");
            return;
        }
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager windowManager = (WindowManager)activity.getSystemService("window");
        Point point;
        if (windowManager == null) {
            Log.e("HTMLIaa", "context windowManager is null");
            point = new Point(0, 0);
        } else {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int statusBarHeight = 0;
            // The status bar height comes from the platform's own dimen resource; if that resource
            // isn't found, the height counts as 0.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            float density = (activity.getResources().getDisplayMetrics()).density;
            int marginPx = (int)(8.0F * density);
            int headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.iaa_webview_dialog_cancel_height);
            // Height budget is the screen height minus the status bar and an 8 dp margin; the
            // width starts at 90% of the screen.
            int heightLimit = size.y - statusBarHeight - marginPx;
            int widthLimit = size.x * 90 / 100;
            // web content is sized at a 16:9 ratio below the header bar
            int heightDesired = (int)(widthLimit * 1.777778F) + headerHeight;
            // If the page area would be taller than the budget, the width is shrunk to fit
            // instead. Example with a 126 px header: a 1080x2340 screen with a 63 px status bar
            // and density 2.625 gives margin 21, limit 2256, width 972 and desired height 1728 +
            // 126 = 1854, which fits, so the window is 972x1854. In landscape (2340x1080) the
            // limit is 996 and the desired height is 3870, so the width becomes (996 - 126) /
            // 1.777778 = 489 and the window is 489x996.
            if (heightDesired > heightLimit) {
                widthLimit = (int)((heightLimit - headerHeight) / 1.777778F);
            } else {
                heightLimit = heightDesired;
            }
            point = new Point(widthLimit, heightLimit);
        }
        // A missing window manager leaves the size at 0x0, and then nothing is wired and the
        // dialog is never shown.
        if (point.x != 0 && point.y != 0) {
            this.dialog.getWindow().setLayout(point.x, point.y);
            final FocusableWebView webView = this.dialog.findViewById(R.id.iaaWebView);
            TextView closeButton = this.dialog.findViewById(R.id.closeIaaDialogTextView);
            TextView headerText = this.dialog.findViewById(R.id.iaaDialogHeaderTextView);
            RelativeLayout headerLayout = this.dialog.findViewById(R.id.iaaDialogHeaderRelativeLayout);
            String headerTextColor = this.config.headerTextColor;
            // Header colors are optional: null keeps the layout's own color, and Color.parseColor
            // throws on a string it cannot parse.
            if (headerTextColor != null)
                headerText.setTextColor(Color.parseColor(headerTextColor));
            headerText.setText(title);
            String headerBgColor = this.config.headerBgColor;
            if (headerBgColor != null)
                headerLayout.setBackgroundColor(Color.parseColor(headerBgColor));
            webView.getSettings().setJavaScriptEnabled(true);
            // The page is fetched fresh on each show rather than from the WebView cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebChromeClient(new WebChromeClient());
            // Remote debugging of web contents is turned on only for debuggable builds of the app.
            WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            // Both ways of closing blank the web view; only the close button dismisses explicitly,
            // because cancelling a Dialog already dismisses it.
            this.dialog.setOnCancelListener(new BlankOnCancelListener(webView));
            closeButton.setOnClickListener(new BlankCloseClickListener(this, webView));
            String headerCloseBtnColor = this.config.headerCloseBtnColor;
            if (headerCloseBtnColor != null)
                closeButton.setTextColor(Color.parseColor(headerCloseBtnColor));
            // Immediate mode: the dialog is shown right after the load starts, but only if the
            // activity is still alive; otherwise nothing is loaded or shown.
            if (!waitForLoad) {
                if (ActivityUtils.isActivityAlive(activity)) {
                    webView.setWebViewClient(new WebViewClient() {
                                // In this mode the dialog is already shown, so a finished page
                                // load needs no action.
                                public void onPageFinished(WebView view, String pageUrl) {}

                                // Newer platform callback; both overloads pass the URL to
                                // handleUrl, so every platform level behaves the same.
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    String requestUrl = request.getUrl().toString();
                                    return HtmlIaaDialog.handleUrl(HtmlIaaDialog.this, activity, params.handler, view, requestUrl);
                                }

                                public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) { return HtmlIaaDialog.handleUrl(HtmlIaaDialog.this, activity, params.handler, view, requestUrl); }
                            });
                    webView.loadUrl(url);
                    // Showing can throw if the activity's window is no longer valid; the error is
                    // only logged.
                    try {
                        this.dialog.show();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                }
            } else {
                // Deferred mode: the page loads while the dialog stays hidden.
                webView.loadUrl(url);
                webView.setWebViewClient(new WebViewClient() {
                            public void onPageFinished(WebView view, String pageUrl) {
                                // The first finished load shows the dialog. Clearing firstLoad
                                // keeps later page loads inside the dialog from calling show
                                // again, and a dead activity gets nothing shown.
                                if (ActivityUtils.isActivityAlive(activity) && webView.firstLoad) {
                                    webView.firstLoad = false;
                                    try {
                                        HtmlIaaDialog.this.dialog.show();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                        return;
                                    }
                                }
                            }

                            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                String requestUrl = request.getUrl().toString();
                                return HtmlIaaDialog.handleUrl(HtmlIaaDialog.this, activity, params.handler, view, requestUrl);
                            }

                            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) { return HtmlIaaDialog.handleUrl(HtmlIaaDialog.this, activity, params.handler, view, requestUrl); }
                        });
            }
        }
    }

    /**
     * Config parsed from JSON with keys taken from string resources. The header colors are null
     * when their key is absent, while title and url fall back to empty strings, which make valid
     * false.
     */
    public static class HtmlIaaConfig implements PreferenceWriter {
        public final String headerBgColor;

        public final String headerCloseBtnColor;

        public final String headerTextColor;

        public final String title;

        public final boolean valid;

        public final String url;

        public HtmlIaaConfig(Activity activity, JSONObject jsonObject) {
            this.title = jsonObject.optString(activity.getString(R.string.iaa_title));
            this.url = jsonObject.optString(activity.getString(R.string.iaa_url)).trim();
            String headerTextColorKey = activity.getString(R.string.iaa_headerTextColor);
            this.headerTextColor = jsonObject.has(headerTextColorKey) ? jsonObject.optString(headerTextColorKey) : null;
            String headerBgColorKey = activity.getString(R.string.iaa_headerBgColor);
            this.headerBgColor = jsonObject.has(headerBgColorKey) ? jsonObject.optString(headerBgColorKey) : null;
            String headerCloseBtnColorKey = activity.getString(R.string.iaa_headerCloseBtnColor);
            this.headerCloseBtnColor = jsonObject.has(headerCloseBtnColorKey) ? jsonObject.optString(headerCloseBtnColorKey) : null;
            // valid needs a non-blank url and title; colors are not checked here.
            this.valid = this.url != null && !this.url.trim().isEmpty() && this.title != null && !this.title.trim().isEmpty();
        }

        /**
         * Stores only the three header colors; SharedPreferences treats a null value as removing
         * that key, so an absent color clears any stored one.
         */
        public void save(Activity activity, SharedPreferences preferences) {
            preferences.edit().putString(activity.getString(R.string.pref_key_headerTextColor), this.headerTextColor).putString(activity.getString(R.string.pref_key_headerBgColor), this.headerBgColor).putString(activity.getString(R.string.pref_key_headerCloseBtnColor), this.headerCloseBtnColor).apply();
        }
    }
}
