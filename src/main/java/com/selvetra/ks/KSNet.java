package com.selvetra.ks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * CRL 검증 서버와의 연결: 토큰 = [종류 1바이트][길이 4바이트][데이터].
 */
public class KSNet {
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    public KSNet(String host, int port) throws KSNetException {
        try {
            socket = new Socket(host, port);
            socket.setSoTimeout(30000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            throw new KSNetException(e.getMessage());
        }
    }

    public void writeToken(byte[] data, byte type) throws IOException {
        out.writeByte(type);
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }

    /** 받은 토큰의 데이터, 서버가 거절(종류 0)하면 null. */
    public byte[] readToken() throws IOException {
        byte type = in.readByte();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return type == 0 ? null : data;
    }

    public void close() throws IOException {
        socket.close();
    }
}
