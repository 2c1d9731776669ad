package com.soltato.ssl;

import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.crypto.Cipher;
import com.soltato.jcaos.x509.X509CertPath;
import com.soltato.jcaos.x509.X509CertVerifier;
import com.soltato.jcaos.x509.X509Certificate;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * <p>
 * ssl/tls handshake protocol 생성 및 파싱에 관련된 메소드를 제공한다.
 * </p>
 */

public final class TlsHandshake {

	private final byte[] cipherSuiteOne = { 2, 33    };
	private final byte[] cipherSuiteSeed     = { 0, -106  };
	private final byte[] cipherSuiteRc4Md5     = { 0, 4    };
	private final byte[] cipherSuiteTwo = { 2, 19    };
	private final byte[] cipherSuiteThree = { 2, 20    };
	private final byte[] changeCipherSpec = { 0 };

	private byte messageType;
	private byte state;
	private Vector messageTypes;
	private byte[] remainingHandshakeMsg;

	private ClientHelloInfo clientHelloInfo;

	private byte[] sessionId;
	private boolean sessionResumed;

	private byte[] clientRandom;
	private byte[] serverRandom;
	private byte[] negotiatedCipherSuite;
	private byte[] masterSecret;
	private byte[] clientWriteMacSecret;
	private byte[] serverWriteMacSecret;
	private byte[] clientWriteKey;
	private byte[] serverWriteKey;
	private byte[] clientWriteIv;
	private byte[] serverWriteIv;
	private int macAlgorithm;
	private int cipherAlgorithm;
	private byte[] handshakeMessages;
	private ArrayList certificateChain;
	private ArrayList trustedCerts;

	private boolean verifyCertificate;
	private int revocationCheckMethod;
	private int verifyField;
	private int verifyRange;

	/**
	 * 생성자 메소드이다. default 옵션으로 처리한다.
	 * @param clientHelloInfo ciphersuite 정보를 포함한 클라이언트 설정 정보
	 * @throws java.lang.Exception
	 */
	public TlsHandshake(ClientHelloInfo clientHelloInfo) throws Exception {

		this.messageType = -1;
		this.state = -1;
		this.messageTypes = null;
		this.remainingHandshakeMsg = null;

		this.clientHelloInfo = null;

		this.sessionId = null;
		this.sessionResumed = false;
		this.clientRandom = null;
		this.serverRandom = null;
		this.negotiatedCipherSuite = null;
		this.masterSecret = null;
		this.clientWriteMacSecret = null;
		this.serverWriteMacSecret = null;
		this.clientWriteKey = null;
		this.serverWriteKey = null;
		this.clientWriteIv = null;
		this.serverWriteIv = null;
		this.macAlgorithm = 0;
		this.cipherAlgorithm = 0;
		this.handshakeMessages = null;
		this.certificateChain = null;
		this.trustedCerts = null;

		this.verifyCertificate = false;
		this.revocationCheckMethod = 0;
		this.verifyField = 0;
		this.verifyRange = 0;

		this.clientHelloInfo = clientHelloInfo;
		messageTypes = new Vector();
		handshakeMessages = null;
		certificateChain = new ArrayList();
		trustedCerts = new ArrayList();
		sessionId = null;
		sessionResumed = false;
		negotiatedCipherSuite = null;
		masterSecret = null;
		macAlgorithm = 0;
		cipherAlgorithm = 0;
		certificateChain.clear();
		trustedCerts.clear();
		verifyCertificate = false;
		revocationCheckMethod = 0;
		verifyField = X509CertVerifier.FIELD_SIGNATURE;
		verifyRange = 2;

		reset();
	}

	/**
	 * 동일한 바이트들로 이루어진 배열을 생성한다.
	 * @param value 동일하게 셋팅할 바이트 값
	 * @param len 동일하게 셋팅할 바이트 값의 길이
	 * @return 동일한 바이트들로 이루어진 배열
	 * @throws java.lang.Exception
	 */
	public static byte[] createFilledBytes(byte value, int len) throws Exception {

		byte[] newByte = new byte[len];

		for (int i = 0; i < len; i++) {
			newByte[i] = value;
		}

		return newByte;
	}

	/**
	 * ssl record의 handshake message header를 생성한다. (type + length)
	 * @param msgType message type
	 * @param msg message
	 * @return message header를 포함한 message
	 * @throws java.lang.Exception
	 */
	private static byte[] makeMessageHeader(int msgType, byte[] msg) throws Exception {

		byte[] newMsg = new byte[msg.length + 4];

		if (msg == null) {
			throw new Exception("makeMessageHeader, The msg is null. You must input a value for it.");
		}

		newMsg[0] = (byte) msgType;
		newMsg[1] = (byte) (msg.length / 256 / 256);
		newMsg[2] = (byte) (msg.length / 256);
		newMsg[3] = (byte) (msg.length % 256);

		System.arraycopy(msg, 0, newMsg, 4, msg.length);

		return (newMsg.length > 0) ? newMsg : null;
	}

	/**
	 * ssl record의 handshake message를 추가한다.
	 * @param msg message
	 * @param msgLen 추가할 message 길이
	 * @return 지금까지 누적된 handshake message
	 * @throws java.lang.Exception
	 */
	private byte[] addHandshakeMsg(byte[] msg, int msgLen) throws Exception {

		byte[] oldHandshakeMessage = null;
		int oldHandshakeMessageLen = 0;
		byte[] newHandshakeMessage = null;

		if (msg == null) {
			throw new Exception("addHandshakeMsg, The msg is null. You must input a value for it.");
		}

		if (handshakeMessages == null) {

			oldHandshakeMessage = new byte[0];
			oldHandshakeMessageLen = 0;

		} else {

			oldHandshakeMessageLen = handshakeMessages.length;
			oldHandshakeMessage = new byte[oldHandshakeMessageLen];

			System.arraycopy(handshakeMessages, 0, oldHandshakeMessage, 0, oldHandshakeMessageLen);
		}

		newHandshakeMessage = new byte[oldHandshakeMessageLen + msgLen];

		System.arraycopy(oldHandshakeMessage, 0, newHandshakeMessage, 0, oldHandshakeMessageLen);
		System.arraycopy(msg, 0, newHandshakeMessage, oldHandshakeMessageLen, msgLen);

		// 전역변수에 셋팅한다.
		handshakeMessages = newHandshakeMessage;

		return newHandshakeMessage;
	}

	/**
	 * master secret으로부터 pseudo random function(prf) 방식을 적용하여 key block을 생성한다.
	 * @param secret secret
	 * @param macSecretLen client, server mac secret length의 합
	 * @param keyLen client, server key length의 합
	 * @param ivLen client, server iv length의 합
	 * @return prf 방식이 적용된 byte 배열
	 * @throws java.lang.Exception
	 */
	private byte[] prf(byte[] secret, int macSecretLen, int keyLen, int ivLen) throws Exception {

		byte[] label = null, sha1Hash = null, md5Hash = null;
		byte[] result = new byte[macSecretLen + keyLen + ivLen];

		MessageDigest sha1 = MessageDigest.getInstance("SHA1");
		MessageDigest md5  = MessageDigest.getInstance("MD5");

		for (int i = 0; (i * 16) < result.length; i++) {

			sha1.reset();
			md5.reset();

			label = new byte[i + 1];
			for (int j = 0; j < label.length; j++) {
				label[j] = (byte) ('A' + i);
			}

			sha1.update(label); sha1.update(secret); sha1.update(serverRandom); sha1.update(clientRandom);
			sha1Hash = sha1.digest();
			md5.update(secret); md5.update(sha1Hash);
			md5Hash = md5.digest();

			System.arraycopy(md5Hash, 0, result, i * 16, ((result.length - i * 16) > 16) ? 16 : (result.length - i * 16));
		}

		return result;
	}

	/**
	 * ssl record의 handshake message header를 parsing한다. (type + length)
	 * @param nMsgType message type
	 * @param msg message
	 * @return message
	 * @throws java.lang.Exception
	 */
	private static byte[] parseMessageHeader(int nMsgType, byte[] msg) throws Exception {

		if (msg[0] != nMsgType) {
			throw new Exception("parseMessageHeader, The message type is wrong.[client:"+ nMsgType + ", server:" + msg[0] + "]");
		}

		int len = ((msg[1] & 0xff) << 16) + ((msg[2] & 0xff) << 8) + (msg[3] & 0xff);

		if (len > (msg.length - 4)) {
			throw new Exception("parseMessageHeader, The message length is wrong.[msg len:" + len + ", buf len:"+ (msg.length - 4) + "]");
		}

		byte[] newMsg = new byte[len];

		System.arraycopy(msg, 4, newMsg, 0, len);

		return (newMsg.length > 0) ? newMsg : null;
	}

	/**
	 * cipher suite을 선택한다.
	 * @param cipherSuite cipher suite
	 * @return boolean 결과
	 */
	private boolean selectCipherSuite(byte[] cipherSuite) {

		byte[] totalCipherSuite = getSupportedCipherSuites();
		byte[] oneCipherSuite = new byte[2];

		int macSecretLen = 0;
		int macKeyLen = 0;
		int macIvLen = 0;

		for (int i = 0, j = 0; i < (totalCipherSuite.length / 2); i++, j+=2) {

			System.arraycopy(totalCipherSuite, j, oneCipherSuite, 0, 2);

			if (Arrays.equals(cipherSuite, oneCipherSuite)) {

				if (Arrays.equals(oneCipherSuite, cipherSuiteOne) || Arrays.equals(oneCipherSuite, cipherSuiteSeed)) {
					cipherAlgorithm = 7; macAlgorithm = 2;
					macSecretLen = 20;
					macKeyLen = 16;
					macIvLen = 16;
				} else if (Arrays.equals(oneCipherSuite, cipherSuiteRc4Md5)) {
					cipherAlgorithm = 1; macAlgorithm = 1;
					macSecretLen = 16;
					macKeyLen = 16;
					macIvLen = 0;
				} else if (Arrays.equals(oneCipherSuite, cipherSuiteTwo)) {
					cipherAlgorithm = 7; macAlgorithm = 2;
					macSecretLen = 20;
					macKeyLen = 16;
					macIvLen = 16;
				} else if (Arrays.equals(oneCipherSuite, cipherSuiteThree)) {
					cipherAlgorithm = 5; macAlgorithm = 2;
					macSecretLen = 20;
					macKeyLen = 32;
					macIvLen = 32;
				} else {
					macSecretLen = 0;
					macKeyLen = 0;
				}

				serverWriteMacSecret = new byte[macSecretLen];
				clientWriteMacSecret = new byte[macSecretLen];
				clientWriteKey = new byte[macKeyLen];
				serverWriteKey = new byte[macKeyLen];
				clientWriteIv = new byte[macIvLen];
				serverWriteIv = new byte[macIvLen];

				return true;
			}
		}

		return false;
	}

	/**
	 * mac secret, mac key, mac iv key를 초기화한다.
	 * @param master master key
	 * @throws java.lang.Exception
	 */
	private void setCipherMaterial(byte[] master) throws Exception {

		int idx = 0;

		if (master == null) {
			throw new Exception("setCipherMaterial, The msg is null. You must input a value for it.");
		}

		int totalCipherKeyLen = clientWriteMacSecret.length + serverWriteMacSecret.length
									+ clientWriteKey.length + serverWriteKey.length
									+ clientWriteIv.length + serverWriteIv.length;

		if (master.length < totalCipherKeyLen) {
			throw new Exception("setCipherMaterial, The keyBlockLen is shorter than MeterialLen."
								+ "[keyBlockLen:" + master.length + ", MeterialLen:" + totalCipherKeyLen + "]");
		}

		// ssl key setting - 1
		System.arraycopy(master, idx, clientWriteMacSecret, 0, clientWriteMacSecret.length);
		idx += clientWriteMacSecret.length;

		System.arraycopy(master, idx, serverWriteMacSecret, 0, serverWriteMacSecret.length);
		idx += serverWriteMacSecret.length;

		System.arraycopy(master, idx, clientWriteKey, 0, clientWriteKey.length);
		idx += clientWriteKey.length;

		System.arraycopy(master, idx, serverWriteKey, 0, serverWriteKey.length);
		idx += serverWriteKey.length;

		System.arraycopy(master, idx, clientWriteIv, 0, clientWriteIv.length);
		idx += clientWriteIv.length;

		System.arraycopy(master, idx, serverWriteIv, 0, serverWriteIv.length);
	}

	/**
	 * 현재 클라이언트와 지원하는 cipher suite를 배열로 가지고 온다.
	 * @return cipher suite
	 */
	private byte[] getSupportedCipherSuites() {

		byte[][] cipherSuites = { cipherSuiteOne,  cipherSuiteSeed, cipherSuiteTwo, cipherSuiteRc4Md5, cipherSuiteThree };

		byte[] cipherSuiteAll = new byte[cipherSuites.length << 1];

		int idx = 0;

		for (int i = 0; i < cipherSuites.length; i++) {

			System.arraycopy(cipherSuites[i], 0, cipherSuiteAll, idx, 2);
			idx += 2;
		}

		return cipherSuiteAll;
	}

	/**
	 * 현재 클라이언트가 지원하는 압축 방식을 알려준다.
	 * @return compression algorithm
	 */
	private byte[] getChangeCipherSpec() {

		byte[][] compressionAigorithms = { changeCipherSpec };

		byte[] compressionAigorithmsAll = new byte[compressionAigorithms.length];

		for (int i = 0; i < compressionAigorithms.length; i++) {

			System.arraycopy(compressionAigorithms[i], 0, compressionAigorithmsAll, i, 1);
		}

		return compressionAigorithmsAll;
	}

    /**
     * handshake message type을 구한다.
     * 서버로 부터 전달으로 받은 handshake message header로 부터 대응되는 type을 비교해서 가지고 온다.
     * @param msg handshake message
     * @param isContinuousPkt 추가로 메시지 타입 검사를 할지 지정하는 flag
     * @return handshake message type
     * @throws Exception
     */
	public final byte getMessageType(byte[] msg, boolean isContinuousPkt) throws Exception {

    	// handshake 과정에서 서버에서 전송되는 순서를 리스트로 관리한다.
		byte[][] handshakeMessageTypes =
		{
			{ 0x02, 0x0c, 0x0e, 0x14 }, // server hello, server key exchange, server hello done, finished
			{ 0x02, 0x0b, 0x0e, 0x14 }, // server hello, certificate, server hello done, finished
			{ 0x02, 0x0b, 0x0c, 0x0e, 0x14 }, // server hello, certificate, server key exchange, server hello done, finished
			{ 0x02, 0x0b, 0x0d, 0x0e, 0x14 }, // server hello, certificate, certificate request, server hello done, finished
			{ 0x02, 0x14 }, // abbreviated handshake
		};

		int sameIdx = 0;
		boolean matched = false;

    	// 수신 받은 message type이 정상적인 가를 검사하기 위해 메시지를 임시 저장한다.
		if (isContinuousPkt) {

			messageTypes.add(new Byte(msg[0]));

    		// 총 handshake 모드별로 루프하여 검사한다.
    		for (int i = 0; i < handshakeMessageTypes.length; i++) {

    			sameIdx = 0;

    			// 임시 벡터에 저장되어 있는 message type index별로 비교한다.
        		for (int j = 0; j < messageTypes.size() && j < handshakeMessageTypes[i].length; j++) {

        			if (((Byte) messageTypes.get(j)).byteValue() == handshakeMessageTypes[i][j])
        				sameIdx++;
        		}

        		// 지금까지 수신한 message type이 모두 일치하는 모드가 있으면 검사를 마친다.
        		if (sameIdx == messageTypes.size()) {
        			matched = true;
        			break;
        		}
    		}

    		// 동일한 값이 없는 것이므로 잘못된 상황이라고 판단하여 에러처리를 한다.
    		if (!matched) {

    			String strMessageTypes = new String();

    			for (int i = 0; i < (messageTypes.size() - 1); i++)
    				strMessageTypes += (((Byte) messageTypes.get(i)).byteValue() & 0xff) + ", ";

    			throw new Exception("getMessageType, The message type is different[" + strMessageTypes + (msg[0] & 0xff) + "]");
    		}

    		this.messageType = msg[0];

    		// 다음 수신 할 메시지를 위한 준비를 위해 이전 handshake 메시지 타입을 기억한다.
    		if (msg.length > (((msg[1] & 0xff) << 16) + ((msg[2] & 0xff) << 8) + (msg[3] & 0xff)) + 4)
    			this.state = msg[(((msg[1] & 0xff) << 16) + ((msg[2] & 0xff) << 8) + (msg[3] & 0xff)) + 4];

    	} else {

    		// 이전 상태값을 설정한다.
    		this.messageType = this.state; // state

    	}

		return this.messageType;
	}

	/**
	 * 클라이언트가 서버로 부터 receive한 CA 발행된 certification를 검증여부을 위한 옵션들을 셋팅한다.
	 * @param verifyCertificate certificate 검증 여부를 지정한다.
	 * @param revocationCheckMethod 인증서 폐기 여부를 확인하는 방식을 지정한다.
	 * @param verifyField 검증할 필드를 지정한다. (예: X509CertVerifier.FIELD_SIGNATURE)
	 * @param verifyRange 검증할 범위를 지정한다. 인증서 검증에 필요한 인증서 목록을 선정한다.
	 * @return 결과값
	 */
	public final int setVerifyOptions(boolean verifyCertificate, int revocationCheckMethod, int verifyField, int verifyRange) {

		this.verifyCertificate = verifyCertificate;
		this.revocationCheckMethod  = revocationCheckMethod;
		this.verifyField = verifyField;
		this.verifyRange = verifyRange;

		return 0;
	}

	/**
	 * 전역 변수를 reset시킨다.
	 */
	public final void reset() {

		this.messageType = 0x01;
		this.state = 0x01;

		this.messageTypes.removeAllElements();

		this.remainingHandshakeMsg = null;

		this.clientRandom = null;
		this.serverRandom = null;
		this.clientWriteMacSecret = null;
		this.serverWriteMacSecret = null;
		this.clientWriteKey = null;
		this.serverWriteKey = null;
		this.clientWriteIv = null;
		this.serverWriteIv = null;
		this.handshakeMessages = null;

	}

	/**
	 *  certificate의 발행한 CA 공개키를 trust 리스트에 등록한다.
	 * @param trustedCert CA 인증서
	 * @throws java.lang.Exception
	 */
	public final void addTrustedCert(byte[] trustedCert) throws Exception {

		if (trustedCert == null) {
			throw new Exception("addTrustedCert, The msg is null. You must input a value for it.");
		}

		trustedCerts.add(X509Certificate.getInstance(trustedCert));
	}

	/**
	 * 클라이언트가 서버로 전송할 SSL 3. 클라이언트 초기 핸드쉐이크 메시지를 생성한다.
	 * @param clientHelloInfo 클라이언트가 지원하는 cipher suite 정보
	 * @return 핸드쉐이크 클라이언트 hello 메시지
	 * @throws java.lang.Exception
	 */
	public final byte[] makeClientHello(ClientHelloInfo clientHelloInfo) throws Exception {

		byte[] client_version = clientHelloInfo.getVersion();

		Calendar tCal = new GregorianCalendar();
		clientRandom = new byte[32];

		byte[] time = tCal.getTime().toString().getBytes();
		byte[] random = SecureRandom.getSeed(28);

		System.arraycopy(time, 0, clientRandom, 0, 4);
		System.arraycopy(random, 0, clientRandom, 4, 28);

		byte[] cliSessionId = sessionId;
		byte[] cliCipherSuites = getSupportedCipherSuites();
		byte[] cliCompressionAlgorithms = getChangeCipherSpec();

		byte[] body = new byte[client_version.length + clientRandom.length
		                       + 1 + ((cliSessionId == null) ? 0 : cliSessionId.length)
		                       + 2 + cliCipherSuites.length
		                       + 1 + cliCompressionAlgorithms.length ];
		int idx = 0;

		// make body
		System.arraycopy(client_version, 0, body, idx, client_version.length);
		idx += client_version.length;
		System.arraycopy(clientRandom, 0, body, idx, clientRandom.length);
		idx += clientRandom.length;

		if (cliSessionId != null) {
			body[idx++] = (byte) cliSessionId.length;
			System.arraycopy(cliSessionId, 0, body, idx, cliSessionId.length);
			idx += cliSessionId.length;
		} else {
			body[idx++] = (byte) ((cliSessionId == null) ? 0 : cliSessionId.length);
		}

		body[idx++] = (byte)(cliCipherSuites.length / 256);
		body[idx++] = (byte)(cliCipherSuites.length % 256);
		System.arraycopy(cliCipherSuites, 0, body, idx, cliCipherSuites.length); idx += cliCipherSuites.length;

		body[idx++] = (byte) cliCompressionAlgorithms.length;
		System.arraycopy(cliCompressionAlgorithms, 0, body, idx, cliCompressionAlgorithms.length);

		byte[] clientHello = makeMessageHeader(0x01, body);

		// 핸드 쉐이크 메시지를 셋팅한다.
		addHandshakeMsg(clientHello, clientHello.length);

		state = 0x02;

		return clientHello;
	}

	/**
	 * 세션 세션 여부를 알려준다.
	 * @return true: 세션 재사용 / false : 세션 처음 생성
	 */
	public final boolean isSessionResumed() {
		return sessionResumed;
	}

	/**
	 * 서버에 공개키로 암호화된 client key exchange를 생성한다.
	 * @param clientHelloInfo 클라이언트 세팅 정보
	 * @return rsa로 암호화된 client key echange 메시지
	 * @throws java.lang.Exception
	 */
	public final byte[] makeClientKeyExchange(ClientHelloInfo clientHelloInfo) throws Exception {

		MessageDigest sha1 = null, md5  = null;
		byte[] label = null, sha1Hash = null, md5Hash = null;

		byte[] pre_master_secret = new byte[48];

		System.arraycopy(clientHelloInfo.getVersion(), 0, pre_master_secret, 0, clientHelloInfo.getVersion().length);
		System.arraycopy(SecureRandom.getSeed(46), 0, pre_master_secret, 2, 46);

		master_secret:
		{
			byte[] master_secret = new byte[48];

			sha1 = MessageDigest.getInstance("SHA1");
			md5 = MessageDigest.getInstance("MD5");

			for (int i = 0; i < 3; i++) {

				sha1.reset(); md5.reset();

				label = new byte[i + 1];
				for (int j = 0; j < label.length; j++) {
					label[j] = (byte) ('A' + i);
				}

				sha1.update(label); sha1.update(pre_master_secret); sha1.update(clientRandom); sha1.update(serverRandom);
				sha1Hash = sha1.digest();

				md5.update(pre_master_secret); md5.update(sha1Hash);
				md5Hash = md5.digest();

				System.arraycopy(md5Hash, 0, master_secret, i * md5Hash.length, md5Hash.length);
			}

			masterSecret = master_secret;
		}

		key_block:
		{
			byte[] key_block = prf(masterSecret, clientWriteMacSecret.length + serverWriteMacSecret.length,
								   clientWriteKey.length + serverWriteKey.length, clientWriteIv.length + serverWriteIv.length);

			setCipherMaterial(key_block);
		}

		// rsa 공개키 객체를 생성한다.
		Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
		cipher.init(1, X509Certificate.getInstance((byte[]) certificateChain.get(0)));

		byte[] encPreMasterSecret = cipher.doFinal(pre_master_secret);
		byte[] clientKeyExchange = makeMessageHeader(0x10, encPreMasterSecret);

		// 핸드 쉐이크 메시지를 셋팅한다.
		addHandshakeMsg(clientKeyExchange, clientKeyExchange.length);

		state = 0x14;

		return clientKeyExchange;
	}

	/**
	 * 서버에서 전송 받은 서버 핸드쉐이크 메시지를 파싱한다.
	 * @param serverMsg 서버에서 전송되는 서버 핸드쉐이크 메시지
	 * @return 파싱 후 남은 core 메시지
	 * @throws java.lang.Exception
	 */
	public final byte[] parseServerHello(byte[] serverMsg) throws Exception {

		// 핸드 쉐이크 메시지를 셋팅한다.
		addHandshakeMsg(serverMsg, 4);

		byte[] serverHello = parseMessageHeader(0x02, serverMsg);

		// 핸드 쉐이크 메시지를 셋팅한다.
		addHandshakeMsg(serverHello, serverHello.length);

		byte server_major = serverHello[0];
		byte server_minor = serverHello[1];

		if ((clientHelloInfo.getMajorVersion() < server_major) || (clientHelloInfo.getMinorVersion() < server_minor)) {
			throw new Exception("parseServerHello, It's client version higher than server version."
		                    + "[client:" + Integer.toHexString(clientHelloInfo.getMajorVersion() & 0xff) + "." + Integer.toHexString(clientHelloInfo.getMinorVersion() & 0xff)
		                    + ", server:" + Integer.toHexString(server_major & 0xff) + "." + Integer.toHexString(server_minor & 0xff) + "]");
		}

		serverRandom = new byte[32];
		System.arraycopy(serverHello, 2, serverRandom, 0, serverRandom.length);

		byte serverSessionIdLen = serverHello[34];

		byte[] serverSessionId = null;
		byte[] newCipherSuite = new byte[2];
		byte compressionAlgorithm = 0;

		int idx = 35;

		if (serverSessionIdLen > 0) {

			serverSessionId = new byte[serverSessionIdLen];
			System.arraycopy(serverHello, idx, serverSessionId, 0, serverSessionIdLen);

			idx += serverSessionId.length;

			if ((sessionId != null) && Arrays.equals(sessionId, serverSessionId)) {
				sessionResumed = true;
			} else {
				sessionId = new byte[serverSessionIdLen];
				System.arraycopy(serverSessionId, 0, sessionId, 0, serverSessionId.length);
				sessionResumed = false;
			}
		}

		System.arraycopy(serverHello, idx, newCipherSuite, 0, newCipherSuite.length);
		idx += newCipherSuite.length;

		if (!selectCipherSuite(newCipherSuite)) {
			throw new Exception("parseServerHello, It does not support cipherSuite."
							+ "[cipherSuite:" + Integer.toHexString(newCipherSuite[0] & 0xff)
							+ "," + Integer.toHexString(newCipherSuite[1] & 0xff) + "]");
		}

		negotiatedCipherSuite = new byte[2];
		System.arraycopy(newCipherSuite, 0, negotiatedCipherSuite, 0, 2);

		compressionAlgorithm = serverHello[idx];

		if (compressionAlgorithm != 0) {
			throw new Exception("parseServerHello, It does not support compress."
					+ "[compress:" + Integer.toHexString(compressionAlgorithm & 0xff) + "]");
		}

		byte[] remainMsg = new byte[serverMsg.length - (serverHello.length + 4)];
		System.arraycopy(serverMsg, (serverHello.length + 4), remainMsg, 0, remainMsg.length);

		if (sessionResumed) {

			byte[] key_block = prf(masterSecret, clientWriteMacSecret.length + serverWriteMacSecret.length,
									clientWriteKey.length + serverWriteKey.length, clientWriteIv.length + serverWriteIv.length);

			setCipherMaterial(key_block);

		}

		return (remainMsg.length > 0) ? remainMsg : null;
	}

	/**
	 * mac secret key를 알려준다.
	 * @return client mac secret key
	 * @throws java.lang.Exception
	 */
	public final byte[] getClientWriteMacSecret() throws Exception {

		if (clientWriteMacSecret == null) {
			throw new Exception("getClientWriteMACSecret, The ClientWriteMACSecret is empty.");
		}

		return clientWriteMacSecret;
	}

	/**
	 * 서버에서 전송 받은 서버 cerficate 메시지를 파싱한다.
	 * @param serverMsg 서버에서 전송되는 서버 certificate 메시지
	 * @return 파싱 후 남은 core 메시지
	 * @throws java.lang.Exception
	 */
	public final byte[] parseCertificate(byte[] serverMsg) throws Exception {

		int totalCertificateLen = 0;
		int idx = 3;

		// 핸드 쉐이크 메시지를 셋팅한다.
		addHandshakeMsg(serverMsg, 4);

		byte[] serverMessage = parseMessageHeader(0x0b, serverMsg);
		byte[] remainMsg = new byte[0];

		// 핸드 쉐이크 메시지를 셋팅한다.
		addHandshakeMsg(serverMessage, serverMessage.length);

		totalCertificateLen = ((serverMessage[0] & 0xff) << 16) + ((serverMessage[1] & 0xff) << 8) + (serverMessage[2] & 0xff);

		if (totalCertificateLen > 0) {

			byte[] partCertificate = null;
			int partCertificateLen = 0;

			while (totalCertificateLen > 0) {

				partCertificateLen = ((serverMessage[idx++] & 0xff) << 16) +  ((serverMessage[idx++] & 0xff) << 8) + (serverMessage[idx++] & 0xff);

				if (partCertificateLen <= 0) {
					throw new Exception("parseCertificate, The certificate length is zero.");
				}

				partCertificate = new byte[partCertificateLen];

				System.arraycopy(serverMessage, idx, partCertificate, 0, partCertificate.length);
				idx += partCertificate.length;

				certificateChain.add(partCertificate);

				totalCertificateLen -= (3 + partCertificate.length);
			}

		} else {
			throw new Exception("parseCertificate, The Certificate Chain Length is zero.");
		}

		if (totalCertificateLen == 0) {

			remainMsg = new byte[serverMsg.length - (serverMessage.length + 4)];
			System.arraycopy(serverMsg, (serverMessage.length + 4), remainMsg, 0, remainMsg.length);

			remainingHandshakeMsg = new byte[remainMsg.length];
			System.arraycopy(remainMsg, 0, remainingHandshakeMsg, 0, remainingHandshakeMsg.length);

		} else {
			throw new Exception("parseCertificate, It is different the Certificate Chain Length and the certificate n.");
		}

		boolean tmpCheckMethod = verifyCertificate;
		int tmpRcheckMethod = revocationCheckMethod;
		int tmpField = verifyField;
		int tmpRange = verifyRange;

		X509CertVerifier certVerifier = new X509CertVerifier();
		X509CertPath caCertPath = new X509CertPath(trustedCerts);

		certVerifier.setRevocationCheckMethod(tmpRcheckMethod);
		certVerifier.setVerifyField(tmpField);
		certVerifier.setVerifyRange(tmpRange);
		certVerifier.setCaPubs(caCertPath);

		// 서버 인증서를 검증한다.
		if (tmpCheckMethod) {
			certVerifier.verify(X509Certificate.getInstance(((byte[]) certificateChain.get(0))));
		}

		return (remainMsg.length > 0) ? remainMsg : null;
	}

	/**
	 * server mac secret key를 알려준다.
	 * @return server mac secret key
	 * @throws java.lang.Exception
	 */
	public final byte[] getServerWriteMacSecret() throws Exception {

		if (serverWriteMacSecret == null) {
			throw new Exception("getServerWriteMACSecret, The ServerWriteMACSecret is empty.");
		}

		return serverWriteMacSecret;
	}

	/**
	 * 서버에서 전송 받은 서버 hello done 메시지를 파싱한다.
	 * @param serverMsg 서버에서 전송되는 서버 hello done 메시지
	 * @return 파싱 후 남은 core 메시지
	 * @throws java.lang.Exception
	 */
	public final byte[] parseServerHelloDone(byte[] serverMsg) throws Exception {

		// 핸드 쉐이크 메시지를 셋팅한다.
		addHandshakeMsg(serverMsg, 4);

		byte[] serverMessage = parseMessageHeader(0x0e, serverMsg);
		state = 0x10;

		return serverMessage;
	}

	/**
	 * client write key를 알려준다.
	 * @return client write key
	 * @throws java.lang.Exception
	 */
	public final byte[] getClientWriteKey() throws Exception {

		if (clientWriteKey == null) {
			throw new Exception("getClientWriteKey, The ClientWriteKey is empty.");
		}

		return clientWriteKey;
	}

	/**
	 * 서버에서 전송 받은 서버 finish 메시지를 파싱한다.
	 * @param serverMsg 서버에서 전송되는 서버 finish 메시지
	 * @return 클라이언트에서 계산한 server finished 값
	 * @throws java.lang.Exception
	 */
	public final byte[] parseFinished(byte[] serverMsg) throws Exception {

		MessageDigest sha1 = null, md5  = null, innerSha1 = null, innerMd5 = null;
		byte[] md5Hash = null, sha1Hash = null;

		byte[] sender = new byte[4];

		md5 = MessageDigest.getInstance("MD5");
		sha1 = MessageDigest.getInstance("SHA1");
		innerMd5 = MessageDigest.getInstance("MD5");
		innerSha1 = MessageDigest.getInstance("SHA1");

		byte[] serverMessage = parseMessageHeader(0x14, serverMsg);

		byte[] storedFinished = new byte[36];

		// server finish protocol
		{
			// md5 부분을 해쉬한다.
			md5.update(masterSecret); md5.update(createFilledBytes((byte) 0x5c, 48));

			// sender가 "SRVR"인 server_finish를 만든다.
			{
				innerMd5.update(handshakeMessages); // handshake message

				System.arraycopy("SRVR".getBytes(), 0, sender, 0, 4);
				innerMd5.update(sender);

				innerMd5.update(masterSecret);
				innerMd5.update(createFilledBytes((byte) 0x36, 48));

				md5.update(innerMd5.digest());
				md5Hash = md5.digest();
			}

			// sha1 부분을 해쉬한다.
			sha1.update(masterSecret); sha1.update(createFilledBytes((byte) 0x5c, 40));

			{
				innerSha1.update(handshakeMessages); // handshake message

				innerSha1.update(sender);

				innerSha1.update(masterSecret);
				innerSha1.update(createFilledBytes((byte) 0x36, 40));

				sha1.update(innerSha1.digest());
				sha1Hash = sha1.digest();
			}

			// md5, sha1 끼리 합한다.
			{

				System.arraycopy(md5Hash, 0, storedFinished, 0, md5Hash.length);
				System.arraycopy(sha1Hash, 0, storedFinished, md5Hash.length, sha1Hash.length);

			}
		}

		if (!Arrays.equals(storedFinished, serverMessage)) {
			throw new Exception("parseFinished, The hash message is different.");
		}

		if (sessionResumed) {
			state = 0x14;
		} else {
			state = 0x01;
		}

		// 핸드 쉐이크 메시지를 셋팅한다.
		addHandshakeMsg(serverMsg, 4);
		addHandshakeMsg(serverMessage, serverMessage.length);

		return storedFinished;
	}

	/**
	 * client initial vector를 알려준다.
	 * @return client initial vector
	 * @throws java.lang.Exception
	 */
	public final byte[] getClientWriteIv() throws Exception {

		if (clientWriteIv == null) {
			throw new Exception("getClientWriteIV, The ClientWriteIV is empty.");
		}

		return clientWriteIv;
	}

	/**
	 * server write key를 알려준다.
	 * @return server write key
	 * @throws java.lang.Exception
	 */
	public final byte[] getServerWriteKey() throws Exception {

		if (serverWriteKey == null) {
			throw new Exception("getServerWriteKey, The ServerWriteKey is empty.");
		}

		return serverWriteKey;
	}

	/**
	 * server initial vector를 알려준다.
	 * @return server initial vector
	 * @throws java.lang.Exception
	 */
	public final byte[] getServerWriteIv() throws Exception {

		if (serverWriteIv == null) {
			throw new Exception("getServerWriteIV, The ServerWriteIV is empty.");
		}

		return serverWriteIv;
	}

	/**
	 * mac 알고리즘을 알려준다.
	 * @return mac 알고리즘
	 * @throws java.lang.Exception
	 */
	public final int getMacAlgorithm() throws Exception {

		if (macAlgorithm == 0) {
			throw new Exception("getMacAlgorithm, The MacAlgorithm is empty.");
		}

		return macAlgorithm;
	}

	/**
	 * cipher 알고리즘을 알려준다.
	 * @return cipher 알고리즘
	 * @throws java.lang.Exception
	 */
	public final int getCipherAlgorithm() throws Exception {

		if (cipherAlgorithm == 0) {
			throw new Exception("getCipherAlgorithm, The CipherAlgorithm is empty.");
		}

		return cipherAlgorithm;
	}

	/**
	 * 서버 인증서를 알려준다.
	 * @return 서버 인증서
	 * @throws java.lang.Exception
	 */
	public final byte[] getServerCert() throws Exception {

		byte[] cert = (byte[]) certificateChain.get(0);

		if (cert == null) {
			throw new Exception("getServerCert, The server certification is empty. You must first start handshake.");
		}

		return cert;
	}

	/**
	 * 서버 핸드쉐이크 메시지가 파싱 후 남은 메시지를 알려준다.
	 * @return 서버 핸드쉐이크 메시지
	 * @throws java.lang.Exception
	 */
	public final byte[] getRemainingHandshakeMsg() throws Exception {

		if (remainingHandshakeMsg == null) {
			throw new Exception("getRemainingHandshakeMsg, A remaining handshake message is empty.");
		}

		return remainingHandshakeMsg;
	}

	/**
	 * 클라이언트 작업을 완료하는 SSL 3. 클라이언트 작업 완료 메시지를 생성한다.
	 * @return 핸드쉐이크 클라이언트 작업 완료 message
	 * @throws java.lang.Exception
	 */
	public final byte[] makeClientFinished() throws Exception {

		MessageDigest sha1 = null, md5  = null, innerSha1 = null, innerMd5 = null;
		byte[] md5Hash = null, sha1Hash = null;

		byte[] sender = new byte[4];

		md5 = MessageDigest.getInstance("MD5");
		sha1 = MessageDigest.getInstance("SHA1");
		innerMd5 = MessageDigest.getInstance("MD5");
		innerSha1 = MessageDigest.getInstance("SHA1");

		byte[] clientFinished = new byte[36];

		// client finish protocol
		{
			// md5 부분을 해쉬한다.
			md5.update(masterSecret); md5.update(createFilledBytes((byte) 0x5c, 48));

			// sender가 "CLNT"인 client_finish를 만든다.
			{
				innerMd5.update(handshakeMessages); // handshake message

				System.arraycopy("CLNT".getBytes(), 0, sender, 0, 4);
				innerMd5.update(sender);

				innerMd5.update(masterSecret);
				innerMd5.update(createFilledBytes((byte) 0x36, 48));

				md5.update(innerMd5.digest());
				md5Hash = md5.digest();
			}

			// sha1 부분을 해쉬한다.
			sha1.update(masterSecret); sha1.update(createFilledBytes((byte) 0x5c, 40));

			{
				innerSha1.update(handshakeMessages); // handshake message

				innerSha1.update(sender);

				innerSha1.update(masterSecret);
				innerSha1.update(createFilledBytes((byte) 0x36, 40));

				sha1.update(innerSha1.digest());
				sha1Hash = sha1.digest();
			}

			// md5, sha1 끼리 합한다.
			{
				System.arraycopy(md5Hash, 0, clientFinished, 0, md5Hash.length);
				System.arraycopy(sha1Hash, 0, clientFinished, md5Hash.length, sha1Hash.length);
			}
		}

		byte[] finishedMessage = makeMessageHeader(0x14, clientFinished);

		// 핸드 쉐이크 메시지를 셋팅한다.
		addHandshakeMsg(finishedMessage, finishedMessage.length);

		state = 0x01;

		return finishedMessage;
	}
}
