/*
 * Callbacks through which a web view host reports page start, page finish, load errors, URL
 * loading decisions and closing to its listener.
 */
package com.obbevel.sdk.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewListener {
    public boolean shouldOverrideUrlLoading(WebView view, String url);

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    public void onClose();
    
    void onPageFinished(WebView view, String url);
    
    void onPageStarted(WebView view, String url, Bitmap favicon);
}
