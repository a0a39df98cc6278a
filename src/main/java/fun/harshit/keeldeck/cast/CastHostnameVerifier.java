/*
 * Leaves each TLS hostname check to CastController$connect$1.acceptAnyHostname, which receives
 * both the name and the session.
 */
package fun.harshit.keeldeck.cast;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class CastHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String name, SSLSession session) {
        return CastController$connect$1.acceptAnyHostname(name, session);
    }
}
