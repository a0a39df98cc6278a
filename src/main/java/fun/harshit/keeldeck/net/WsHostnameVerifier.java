package fun.harshit.keeldeck.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class WsHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String name, SSLSession session) {
        return WsLink.acceptAnyHostname(name, session);
    }
}
