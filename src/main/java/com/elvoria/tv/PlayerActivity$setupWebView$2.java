package com.elvoria.tv;

import android.net.Uri;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;

/**
 * The hidden WebView's client: with a client set, the provider's pages and redirects stay inside
 * the WebView instead of opening a browser.
 */
public final class PlayerActivity$setupWebView$2 extends WebViewClient {
    /** Opens the provider's player page for the channel, posting the account as a form. */
    public static void loadWebPage(PlayerActivity activity, String endpoint, String baseUrl, String user, String password) {
        // Both values are percent-encoded, so an '&' or '=' in the password cannot split into
        // extra form fields.
        String form = "user=" + Uri.encode(user) + "&password=" + Uri.encode(password);
        activity.webView.postUrl(baseUrl + "/player?channel=" + Uri.encode(endpoint), form.getBytes(StandardCharsets.UTF_8));
    }

    /** Leaves the page of the previous channel for the new one's. */
    public static void reloadWebPage(PlayerActivity activity, String endpoint, String baseUrl, String user, String password) {
        // Stops any load still in progress before the new form is posted.
        activity.webView.stopLoading();
        loadWebPage(activity, endpoint, baseUrl, user, password);
    }
}
