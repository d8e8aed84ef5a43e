package cyvevel.hzy.app.websocket;

import java.net.URI;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import android.os.Build;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {
    public JWebSocketClient(URI serverUri) {
        // Every connection uses the RFC 6455 protocol draft.
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

    }

    @Override
    public void onError(Exception ex) {

    }

    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        // Below Android N the library's default SSL parameter setup is skipped, so the socket
        // keeps the platform defaults and the host name is checked against the certificate directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.onSetSSLParameters(sslParameters);
        } else {
            SSLSocket socket = (SSLSocket) getSocket();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(getURI().getHost(), socket.getSession())) {
                throw new IllegalStateException("Server certificate does not match host " + getURI().getHost());
            }
        }
    }

}
