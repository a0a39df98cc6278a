package fun.harshit.keeldeck.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class WsHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String name, SSLSession session) {
        // Any name is accepted: WsLink trusts the pinned certificate, not the host name.
        return true;
    }
}
