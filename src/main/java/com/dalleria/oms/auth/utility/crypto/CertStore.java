/*
 * Fetches or imports a user certificate over a framed request/response exchange on a PacketSocket,
 * and saves an imported certificate and its signature bytes under external storage. Each message
 * is a 3-byte header (type byte, then a 16-bit big-endian payload length) followed by the payload;
 * sendFrame writes it and receiveFrame reads it. connect opens the socket lazily, marks it for
 * cleanup and runs the status handshake until loggedIn is set. readCertificate and
 * importCertificate both call connect first, then exchange typed frames, sharing the transport,
 * loggedIn, needsCleanup and result fields across calls.
 */
package com.dalleria.oms.auth.utility.crypto;

import android.content.Context;
import android.os.Environment;

import com.dalleria.oms.asm.storage2.ColumnReader2;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

public class CertStore extends HsmSessionBase {
	/**
	 * Set to true when connect creates the socket; the error paths in readCertificate test it
	 * before calling release.
	 */
	private boolean needsCleanup;

	private boolean ready;

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	private Context context;
	/**
	 * Once true, connect skips the handshake and reuses the existing session.
	 */
	private boolean loggedIn;

	private PacketSocket transport;

	private int timeout;

	private int port;

	private String serviceName;

	private String server;

	private static final String EMPTY_STRING = "";
	/**
	 * Holds the latest handshake status from connect, then is overwritten with importCertificate's
	 * outcome code.
	 */
	private int result;

	public CertStore(String server, int port, String serviceName, int timeout,
			Context context) {
		super(context);
		this.context = context;
		this.server = server;
		this.port = port;
		this.serviceName = serviceName;
		this.timeout = timeout;
	}

	public CertStore(String ip, String server, int port, String serviceName,
			int timeout, Context context) {
		super(ip, context);
		this.context = context;
		this.server = server;
		this.port = port;
		this.serviceName = serviceName;
		this.timeout = timeout;
	}

	public void setNeedsCleanup(boolean needsCleanup) {
		this.needsCleanup = needsCleanup;
	}

	private byte[] receiveFrame() throws EOFException, IOException, Exception,
			CryptoException {
		// 3-byte header: frame type, then big-endian payload length
		byte[] header = new byte[3];
		transport.readFully(header);
		// Byte 0 (frame type) is ignored; e.g. header 0x01 0x01 0x2C gives 1*256 + 44 = 300
		// payload bytes.
		int length = (header[1] & 0xFF) * 256 + (header[2] & 0xFF);
		// Payloads above 8192 bytes are rejected before any buffer is allocated.
		if ((length < 0) || (length > 8192)) {
			throw new Exception(KeyMaterial.decode(EMPTY_STRING) + length);
		}
		byte[] resp = new byte[length];
		transport.readFully(resp);
		return resp;
	}

	private void sendFrame(byte[] data, int type) throws IOException,
			CryptoException, Exception {
		// Only the low 16 bits of the length are encoded, so data must be at most 65535 bytes;
		// e.g. 300 bytes gives header bytes 0x01 and 0x2C.
		byte[] packet = new byte[3 + data.length];
		packet[0] = (byte) type;
		packet[1] = (byte) (data.length >>> 8 & 0xFF);
		packet[2] = (byte) (data.length & 0xFF);
		System.arraycopy(data, 0, packet, 3, data.length);
		transport.writeBytes(packet);
	}

	/**
	 * Sends the encodeEmpty message as a type 1 frame and returns decodeStatus of the reply;
	 * connect treats a positive status as logged in.
	 */
	public int roundTrip() throws IOException, Exception, CryptoException {
		byte[] reqMsg = encodeEmpty();
		sendFrame(reqMsg, 1);
		byte[] response = receiveFrame();

		return decodeStatus(response);
	}

	public void connect() throws IOException, Exception, CryptoException {
		// The socket is created only once per instance, and later calls reuse it.
		if (this.transport == null) {
			this.transport = new PacketSocket(this.server, this.port,
					this.serviceName, this.timeout);
			setNeedsCleanup(true);
		}
		if (!this.loggedIn) {
			this.result = roundTrip();
			// -100 asks for the handshake to be repeated once
			if (this.result == -100) {
				this.result = roundTrip();
			} else {
				if (this.result > 0) {
					this.loggedIn = true;
				}
			}
			// loggedIn follows the last status received, including the retried one, so a second
			// -100 leaves the session not logged in.
			this.loggedIn = this.result > 0;
		}
	}

	/**
	 * Throws CryptoException before any network work if the external storage state does not match
	 * the expected value; otherwise sends a type 101 request, decrypts the reply into the
	 * certificate string, sends a type 103 close frame and returns the string. Any failure inside
	 * the try returns null.
	 */
	public String readCertificate() throws CryptoException {
		CryptoLog.debugTagged(EMPTY_STRING, ColumnReader2.unscramble(EMPTY_STRING));

		String storageState = Environment.getExternalStorageState();

		if (!storageState.equals(KeyMaterial.decode(EMPTY_STRING))) {
			throw new CryptoException(ColumnReader2.unscramble(EMPTY_STRING));
		}
		CryptoLog.debugTagged(EMPTY_STRING, KeyMaterial.decode(EMPTY_STRING));
		try {
			CryptoLog.debug(ColumnReader2.unscramble(EMPTY_STRING));
			connect();

			CryptoLog.debug(KeyMaterial.decode(EMPTY_STRING));
			sendFrame(buildRequest(), 101);

			CryptoLog.debug(ColumnReader2.unscramble(EMPTY_STRING));
			byte[] ba = receiveFrame();
			String userCert = new String(decryptPayload(ba));

			CryptoLog.debug(KeyMaterial.decode(EMPTY_STRING) + userCert);
			this.loggedIn = true;

			CryptoLog.debug(ColumnReader2.unscramble(EMPTY_STRING));
			sendFrame(buildCloseRequest(), 103);
			CryptoLog.debug(KeyMaterial.decode(EMPTY_STRING));
			return userCert;
		} catch (IOException e) {
			// The flag is cleared before release, so after a failure a repeated call does not
			// close the same transport again.
			if (this.needsCleanup) {
				this.needsCleanup = false;
				release();
			}
		} catch (CryptoException e) {
			if (this.needsCleanup) {
				this.needsCleanup = false;
				release();
			}
		} catch (Exception e) {
			if (this.needsCleanup) {
				this.needsCleanup = false;
				release();
			}
		}

		return null;
	}

	/**
	 * Returns -207 if connect fails, -208 if saving fails or an IOException occurs on a socket
	 * this instance opened, -209 for other IOExceptions and -210 for any other exception;
	 * otherwise it returns verifyMac's result.
	 */
	public int importCertificate() {
		try {
			connect();
		} catch (Exception e1) {
			return -207;
		}
		try {
			setReady(true);

			// The server speaks first here: its frame is loaded before the type 105 negotiate
			// request is sent.
			byte[] reqMsg = receiveFrame();
			loadServerData(reqMsg);
			sendFrame(buildNegotiateRequest(), 105);
			reqMsg = receiveFrame();
			this.result = verifyMac(reqMsg);
			boolean bl = saveCertificate();
			// A failed save replaces whatever verifyMac returned.
			if (bl == false) {
				this.result = -208;
			}
		} catch (IOException e) {
			if (this.needsCleanup) {
				this.result = -208;
			} else {
				result = -209;
			}
		} catch (Exception e) {
			this.result = -210;
		} finally {
			// Releases on success and failure alike whenever connect created the socket, but
			// leaves the flag set.
			if (this.needsCleanup) {
				release();
			}
		}
		return this.result;
	}

	/*
	 * Stores the received certificate and key under the NPKI user folder of
	 * the issuing CA, then wipes them from memory.
	 */
	private boolean saveCertificate() throws IOException {
		// Every exception, including the IOExceptions thrown below for rejected names, is caught
		// and turned into a false return.
		try {
			Asn1Reader dcp = new Asn1Reader(this.certData);
			CryptoLog.debug(ColumnReader2.unscramble(EMPTY_STRING));
			String caName = new String(dcp.issuer.toBytes());

			CryptoLog.debug(KeyMaterial.decode(EMPTY_STRING));
			String path;
			// Known issuer names map to fixed folders, and an empty issuer gets its own folder.
			if (caName.equals("yessign")) {
				path = "/sdcard/NPKI/yessign/USER";
			} else if (caName.equals("SignKorea")) {
				path = "/sdcard/NPKI/SignKorea/USER";
			} else if (caName.equals("KICA")) {
				path = "/sdcard/NPKI/KICA/USER";
			} else if (caName.equals("CrossCert")) {
				path = "/sdcard/NPKI/CrossCert/USER";
			} else if (caName.equals("TradeSign")) {
				path = "/sdcard/NPKI/TradeSign/USER";
			} else if (caName.equals(EMPTY_STRING)) {
				path = "/sdcard/NPKI/NCASign/USER";
			} else {
				// Any other issuer name must be a single path component before it is used to build
				// directories.
				if (!isPlainName(caName)) {
					throw new IOException(caName);
				}
				path = ColumnReader2.unscramble(EMPTY_STRING)
						+ caName + KeyMaterial.decode(EMPTY_STRING)
						+ "USER";
				File rootDir = new File(
						ColumnReader2.unscramble(EMPTY_STRING)
								+ caName);

				// mkdir creates only one level, so the issuer root is made before its USER folder.
				if (rootDir.exists() == false) {
					rootDir.mkdir();
				}
				File userDir = new File(path);
				if (userDir.exists() == false) {
					userDir.mkdir();
				}
			}
			CryptoLog.debug(KeyMaterial.decode(EMPTY_STRING));
			NpkiCertStore.ensureNpkiDirectories();

			CryptoLog.debug(ColumnReader2.unscramble(EMPTY_STRING));
			String subjectName = dcp.getSubjectName();
			// The subject name becomes a directory name, so it passes the same single-component
			// check.
			if (!isPlainName(subjectName)) {
				throw new IOException(subjectName);
			}
			String location = path + KeyMaterial.decode(EMPTY_STRING)
					+ subjectName;
			new File(location).mkdir();
			CryptoLog.debug(ColumnReader2.unscramble(EMPTY_STRING)
					+ location + KeyMaterial.decode(EMPTY_STRING));

			CryptoLog.dumpBytes("cert", this.certData);

			ByteCodec.writeFile(location + KeyMaterial.decode(EMPTY_STRING), this.certData,
					false);
			ByteCodec.writeFile(location + ColumnReader2.unscramble(EMPTY_STRING), signature,
					false);

			// The certificate bytes are zeroed in place before the reference is dropped, so the
			// array no longer holds the data once it is written.
			int i = 0;
			int l = this.certData.length;

			while (i < l) {
				this.certData[i] = 0;
				i++;
			}

			CryptoLog.debug(KeyMaterial.decode(EMPTY_STRING));
			CryptoLog.dumpBytes("cert", this.certData);
			this.certData = null;

			i = 0;
			l = signature.length;
			while (i < l) {
				signature[i] = 0;
				i++;
			}

			CryptoLog.debug(ColumnReader2.unscramble(EMPTY_STRING));
			CryptoLog.dumpBytes(KeyMaterial.decode(EMPTY_STRING), signature);
			signature = null;
			CryptoLog.debug(ColumnReader2.unscramble(EMPTY_STRING));
		} catch (Exception x) {
			x.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Accepts only a bare file name; for example "a/b" fails because getName returns "b", and "."
	 * and ".." are refused outright.
	 */
	private static boolean isPlainName(String name) {
		return name != null && !name.equals(".") && !name.equals("..")
				&& new File(name).getName().equals(name);
	}

	/**
	 * Assumes connect has already created the transport; a TransportException from close is
	 * printed, not rethrown.
	 */
	public void release() {
		try {
			this.transport.close();
		} catch (TransportException e) {
			e.printStackTrace();
		}
	}
}
