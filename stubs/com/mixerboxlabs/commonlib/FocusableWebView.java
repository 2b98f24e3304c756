// Stands in for FocusableWebView of the maker's common library (not available here): a plain
// WebView with the constructor layout inflation uses and the firstLoad flag HtmlIaaDialog reads.
package com.mixerboxlabs.commonlib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FocusableWebView extends WebView {
    public boolean firstLoad = true;

    public FocusableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
