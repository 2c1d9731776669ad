package com.dalleria.oms.auth.utility.crypto;

import com.priretec.fido.tlv.TlvMessage;
import com.dalleria.oms.auth.sign.SignCmdResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * PacketSocket implements a packet oriented socket. <p>
 *
 * A "Fail Over" like feature is available: if the TCP connection to the
 * primary host fails, one TCP connection to the secondary host is tried.
 *
 * The data packet itself will have a 3 byte header:
 * <pre><blockquote>
 *       <b>BYTE 0</b> - packet type, not handled by this class
 *       <b>BYTE 1</b> - MSB of packet length
 *       <b>BYTE 2</b> - LSB of packet length
 *       <b>BYTE ?</b> - data
 * </blockquote></pre>
 *
 */
public class PacketSocket {

	/** Timeout value of socket read */
    public static final int TIMEOUT_MS = 1000 * 60 * 5;

    protected Socket socket = null;
    protected DataOutputStream output = null;
    protected DataInputStream input = null;

    protected byte responseType;

    private boolean connected = false;

    /**
     * Constructs a PacketSocket object linked to a host and port
     * @param hostname to connect to
     * @param port to connect to
     * @throws TransportException if error occurs
     */
    public PacketSocket (String hostname, int port) throws TransportException {
        try {
            InetAddress targetAddr;

            targetAddr = InetAddress.getByName(hostname);

            socket = new Socket(targetAddr, port);
            output = new DataOutputStream(socket.getOutputStream());
            input = new DataInputStream(socket.getInputStream());
        } catch (final IOException ex) {
            throw new TransportException(SignCmdResponse.unscramble(""));
        }
    }

    /**
     * Constructs a PacketSocket object linked to primaryHost and port. On
     * failure, one attempt is made to connect to secondaryHost and port.
     *
     * @param primaryHost to connect to
     * @param primaryPort to connect to
     * @param secondaryHost to connect to
     * @param secondaryPort to connect to
     * @throws TransportException if error occurs
     */

    public PacketSocket(String primaryHost, int primaryPort, String secondaryHost, int secondaryPort) throws TransportException {
        try {
            InetAddress targetAddr;
            targetAddr = InetAddress.getByName(primaryHost);
            socket = new Socket(targetAddr, primaryPort);
            output = new DataOutputStream(socket.getOutputStream());
            input = new DataInputStream(socket.getInputStream());
            connected = true;
        } catch (final UnknownHostException ex) {

        } catch (final IOException ex) {
        }
        CryptoLog.log("", TlvMessage.decodeXor("") + connected);
        if(connected == false) {
            // Fall back to the secondary host and port
            try {
                InetAddress targetAddr2;
                targetAddr2 = InetAddress.getByName(secondaryHost);
                CryptoLog.log("", SignCmdResponse.unscramble(""));
                CryptoLog.log("", TlvMessage.decodeXor("") + targetAddr2 + SignCmdResponse.unscramble("") + secondaryPort);
                socket = new Socket(targetAddr2,secondaryPort);
                CryptoLog.log("",TlvMessage.decodeXor(""));
                output = new DataOutputStream(socket.getOutputStream());
                input = new DataInputStream(socket.getInputStream());
            } catch (final UnknownHostException exe) {
                throw new TransportException(SignCmdResponse.unscramble(""));
            } catch (final IOException ex) {
                throw new TransportException(SignCmdResponse.unscramble(""));
            }
        }
        try {
            socket.setSoTimeout(TIMEOUT_MS);
        } catch (final SocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the socket.
     * @throws TransportException if error occurs
     */
    public void close() throws TransportException {
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (final IOException ex) {
            throw new TransportException(TlvMessage.decodeXor("") + ex.getMessage());
        }
    }

    /**
     * Read one packet.
     * @return a byte array containing the socket's packet's data
     * @throws TransportException if error occurs
     */
    public byte[] readPacket() throws TransportException {
        try {
            final byte[] ack = new byte[3];
            final byte[] data;

            final int len;

            input.readFully(ack);

            responseType = ack[0];

            len = (ack[1] & 0xFF) * 256 + (ack[2] & 0xFF);

            if ((len < 0) || (len > 64 * 1024)) {
                throw new TransportException(SignCmdResponse.unscramble("") + len);
            }

            if (len == 0) {
                return null;
            }

            data = new byte[len];
            input.readFully(data);

            return data;
        } catch (final IOException ex) {
            throw new TransportException(TlvMessage.decodeXor(""));
        }
    }

    /**
     * Write one packet.
     * @param arPacket data packet
     * @param responseType packet type
     * @throws TransportException if error occurs
     */
    public void writePacket(byte[] arPacket, byte responseType) throws TransportException {
        try {

            byte[] buffer;

            buffer = new byte[3 + arPacket.length];

            buffer[0] = responseType;
            buffer[1] = (byte) ((arPacket.length >> 8) & 0xFF);
            buffer[2] = (byte) ((arPacket.length >> 0) & 0xFF);

            System.arraycopy(arPacket, 0, buffer, 3, arPacket.length);

            output.write(buffer);
        } catch (final IOException ex) {
            throw new TransportException(TlvMessage.decodeXor(""));
        }
    }

    /**
     * Read once
     * @param data destination buffer
     * @throws IOException on IO error
     * @throws Exception on error
     */
    public void readOnce (byte[] data) throws Exception, IOException{
        input.read(data);
    }

    /**
     * Write once
     * @param data input buffer
     * @throws IOException on IO error
     */
    public void writeBytes(byte[] data) throws IOException{
        output.write(data);
    }

    /**
     * Read fully.
     *
     * @param data the data
     * @throws IOException the iO exception
     */
    public void readFully(byte[] data) throws IOException {
        int toReceive = data.length;
        int receiveIdx = 0;
        int read = 0;

        while (toReceive > 0) {
            read = input.read(data, receiveIdx, toReceive);
            if (read == -1) {
                break;
            }
            toReceive -= read;
            receiveIdx += read;
        }
    }
    public static String unscramble(String scrambled) {
        int len = scrambled.length();
        char[] data = new char[len];
        int idx = len - 1;
        while (idx >= 0) {
            char ch = scrambled.charAt(idx);
            int next = idx - 1;
            ch ^= 125;
            data[idx] = (char) ch;
            if (next < 0) break;
            idx = next - 1;
            ch = scrambled.charAt(next);
            ch ^= 28;
            data[next] = (char) ch;
        }
        return new String(data);
    }
};
