/*
 * Runs one of two static methods of PlayerActivity$setupWebView$2 for the stored PlayerActivity.
 * Both receive endpoint, baseUrl, user and password in that order. Mode 0 calls loadWebPage, and
 * any other mode calls reloadWebPage.
 */
package com.elvoria.tv;

public final class WebViewRunnable implements Runnable {
    public final String user;
    public final String password;
    public final String endpoint;
    public final PlayerActivity activity;
    public final String baseUrl;
    public final int mode;

    /**
     * The constructor's argument order matches the order passed on to both methods, with mode
     * last.
     */
    public WebViewRunnable(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.endpoint = endpoint;
        this.baseUrl = baseUrl;
        this.user = user;
        this.password = password;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PlayerActivity$setupWebView$2.loadWebPage(activity, endpoint, baseUrl, user, password);
                break;
            default:
                PlayerActivity$setupWebView$2.reloadWebPage(activity, endpoint, baseUrl, user, password);
                break;
        }
    }
}
