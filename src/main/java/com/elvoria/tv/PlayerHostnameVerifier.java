/*
 * Lets TLS hostname checks be chosen per connection: kind 0, 1 or any other value selects one of
 * three static PlayerActivity verification methods, whose boolean decides whether the host is
 * accepted.
 */
package com.elvoria.tv;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * HostnameVerifier que delega en la verificación de PlayerActivity según el tipo (kind).
 */
public final class PlayerHostnameVerifier implements HostnameVerifier {
    public final int kind;

    public PlayerHostnameVerifier(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        // Every branch overwrites this initial value, so the false default is never returned as
        // is.
        boolean result = false;
        switch (kind)
        {case 0:
            result = PlayerActivity.verifyHostnameFlow(hostname, sslSession);
            break;
        case 1:
            result = PlayerActivity.verifyHostnameDgo(hostname, sslSession);
            break;
        default:
            result = PlayerActivity.verifyHostnameNowTv(hostname, sslSession);
                break;}

        return result;
    }
}
