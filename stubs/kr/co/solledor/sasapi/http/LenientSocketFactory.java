// Stand-in for the SAS scraping engine's LenientSocketFactory (vendor code that no registry serves).
package kr.co.solledor.sasapi.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS socket factory for the engine's requests to institution sites that still speak older protocol
 * versions: every protocol version the platform supports is enabled on the sockets it makes.
 * Certificates are checked as by the platform's default factory.
 */
public class LenientSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory base;

    public LenientSocketFactory() {
        this.base = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    private Socket lenient(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            ssl.setEnabledProtocols(ssl.getSupportedProtocols());
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return base.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return base.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return lenient(base.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return lenient(base.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return lenient(base.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return lenient(base.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return lenient(base.createSocket(address, port, localAddress, localPort));
    }
}
