/*
 * SSLSocketFactory that wraps the default factory of an SSLContext and limits every socket it
 * creates to two protocol names. Each createSocket overload forwards to the delegate and passes
 * the result through applyProtocols. Cipher suite queries go straight to the delegate.
 */
package app.ui;

import com.gun0912.tedpermission.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
   private SSLSocketFactory delegate;

   public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
      SSLContext context = SSLContext.getInstance(com.crashlytics.android.core.R.m(""));
      // Null key managers, trust managers and random source make the context use the platform
      // defaults.
      context.init(null, null, null);
      delegate = context.getSocketFactory();
   }

   @Override
   public Socket createSocket(String s, int i, InetAddress inetAddress, int i2) throws IOException, UnknownHostException {
      return applyProtocols(delegate.createSocket(s, i, inetAddress, i2));
   }

   @Override
   public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
      return applyProtocols(delegate.createSocket(inetAddress, i, inetAddress2, i2));
   }

   @Override
   public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
      return applyProtocols(delegate.createSocket(inetAddress, i));
   }

   private Socket applyProtocols(Socket sock) {
      // Null and non-SSL sockets are returned unchanged. If the platform does not support one of
      // the names, setEnabledProtocols throws IllegalArgumentException, so socket creation fails
      // rather than falling back.
      if (sock != null && sock instanceof SSLSocket) {
         String[] protocols = new String[]{
                 R.m(""),
                 com.crashlytics.android.core.R.m("")
         };
         ((SSLSocket) sock).setEnabledProtocols(protocols);
      }
      return sock;
   }

   @Override
   public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
      // This layered overload wraps a socket that is already connected and still gets the protocol
      // limit.
      return applyProtocols(delegate.createSocket(s, host, port, autoClose));
   }

   @Override
   public String[] getDefaultCipherSuites() {
      return delegate.getDefaultCipherSuites();
   }

   @Override
   public String[] getSupportedCipherSuites() {
      return delegate.getSupportedCipherSuites();
   }

   @Override
   public Socket createSocket(String s, int i) throws IOException, UnknownHostException {
      return applyProtocols(delegate.createSocket(s, i));
   }
}
