package com.elvoria.tv;

import android.webkit.WebViewClient;

public final class PlayerActivity$setupWebView$2 extends WebViewClient {
    public static void loadWebPage(PlayerActivity activity, String endpoint, String baseUrl, String user, String password) { throw new UnsupportedOperationException("TODO"); }
    public static void reloadWebPage(PlayerActivity activity, String endpoint, String baseUrl, String user, String password) { throw new UnsupportedOperationException("TODO"); }
}
