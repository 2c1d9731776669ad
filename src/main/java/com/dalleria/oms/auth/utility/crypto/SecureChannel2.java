/*
 * Runs the client side of a handshake followed by framed, encrypted records. createHello builds a
 * hello packet holding a SHA-1 of the stored key data and, when key data exists, an RSA-encrypted
 * random 48-byte nonce. processHandshake either stores key data sent by the server (type 0x0A) or
 * checks a server hello (type 0x02). For a server hello it expands the nonce and hello fields with
 * HMAC-SHA1 into MAC keys, AES keys and IVs, then verifies the server's MAC over both hellos.
 * encrypt and decrypt then frame each message with a sequence number, length, padding, AES-CBC and
 * an HMAC-SHA1 tag. All state lives in instance fields, so createHello must run before a 0x02
 * handshake, and the handshake must finish before any record is sent or read.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.dalleria.oms.auth.sign.LogMessages;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;

public class SecureChannel2
{
	/**
	 * Taken from the server hello; its length and bytes go in every outgoing record and must match
	 * exactly in every incoming one.
	 */
	byte[] sessionId;
	byte[] secret = null;
	byte[] digest = null;
	byte[] nonce = null;
	/**
	 * Body of the client hello without its 5-byte header, kept so it can be hashed together with
	 * the server hello.
	 */
	byte[] handshakeBytes = null;
	/**
	 * Outgoing records are signed with macKey; incoming records and the server's handshake MAC are
	 * checked with peerMacKey.
	 */
	byte[] macKey = null;
	byte[] peerMacKey = null;
	byte[] encKey = null;
	byte[] decKey = null;
	byte[] encIv = null;
	byte[] decIv = null;
	
	/**
	 * sendSeq is incremented before use, so the first record carries 1; recvSeq is the last
	 * accepted incoming number.
	 */
	int sendSeq = 0;
	int recvSeq = 0;

	// ==========================================================================
	// 생성자
	// ==========================================================================

	public SecureChannel2()
	{
	}

	public SecureChannel2(byte[] aByteSecret)
	{
		// Copies the caller's key data instead of keeping a reference to the array.
		secret = new byte[aByteSecret.length];
		System.arraycopy(aByteSecret, 0, secret, 0, aByteSecret.length);
	}

	// ==========================================================================
	// 유틸리티
	// ==========================================================================

	private byte[] deriveSecret() throws CryptoException
	{
		// Parses the stored key data as ASN.1 key material and RSA-encrypts the nonce with it, so
		// nonce must already be set.
		Asn1Reader reader = new Asn1Reader(secret);
		KeyMaterial keyMaterial = reader.readKeyMaterial();
		RsaCipher cipher = new RsaCipher();
		byte[] output = cipher.encrypt(keyMaterial, nonce);
		return output;
	}
	
	// ==========================================================================
	// 암호화 관련 유틸리티
	// ==========================================================================
	
	private byte[] sha1(byte[] aByteInput)
	{
		Sha1Digest digest = new Sha1Digest();
		byte[] output = new byte[20];
		digest.update(aByteInput, 0, aByteInput.length);
		digest.writeDigest(output, 0);
		return output;
	}
	
	public byte[] hmac(byte[] aByteKey, byte[] aByteInput)
	{
		HmacSha1 hmac = new HmacSha1(aByteKey);
		hmac.update(aByteInput);
		return hmac.doFinal();
	}
	
	/**
	 * Expands a secret in TLS P_hash style: A(1)=HMAC(secret, seed), each block is HMAC(secret,
	 * A(i)||seed), and A(i+1)=HMAC(secret, A(i)).
	 */
	private byte[] pHash(int aIntSize, byte[] aByteSecret, byte[] aByteSeed)
	{
		int sha1Size = 20;
		byte[] A = hmac(aByteSecret, aByteSeed);
		
		// The output is rounded up to whole 20-byte blocks: for 104, mul=5 and mod=4, giving 6
		// blocks and 120 bytes, of which the caller reads 104.
		int mul = aIntSize / sha1Size;
		int mod = aIntSize % sha1Size;
		if (mod != 0) {
			mul += 1;
		}

		byte[] output = new byte[mul * sha1Size];
		byte[] a_seed = new byte[sha1Size + aByteSeed.length];

		int cur  = 0;
		int next = 0;
		
		while (true)
		{
			System.arraycopy(A, 0, a_seed, 0, 20);
			System.arraycopy(aByteSeed, 0, a_seed, 20, aByteSeed.length);
			byte[] block = hmac(aByteSecret, a_seed);
			cur  = next;
			next = next + sha1Size;
			System.arraycopy(block, 0, output, cur, sha1Size);
			// Stops once the last block is filled, so no A value is computed that would not be
			// used.
			if (output.length <= next) {
				break;
			}
			A = hmac(aByteSecret, A);
		}
		return output;
	}
	
	// ==========================================================================
	// 핸드쉐이크
	// ==========================================================================
	
	// client hello 생성
	public byte[] createHello() throws IOException, CryptoException
	{
		byte[] tag = null;
		byte[] output = null;
		RandomBytes random = new RandomBytes();
		
		int totalSize = 0;
		// 헤더(5) + 바디 시작(2) + 랜덤 길이(1) + 랜덤(20) + 사이퍼스위트(4)
		int digestPos = 5 + 1 + 1 + 1 + 20 + 4;
		int tagPos  = 0;

		// With key data, the digest covers that data and a fresh nonce is RSA-encrypted into the
		// tag; without key data, the digest is all zeros and no tag is sent.
		if (secret != null)
		{
			// 원문 해시 생성
			digest = sha1(secret);

			// 48바이트 숫자 생성
			nonce = random.generate(48);
			// RSA 암호화
			tag = deriveSecret();
		}
		else
		{
			// 원문 해시 생성
			if (digest == null) {
				// An existing digest array is reused and zeroed in place.
				digest = new byte[20];
			}

			// 20바이트 0으로 채워 넣는다.
			for (int i=0; i<20; i++)
			{
				digest[i] = 0;
			}
		}

		// 태그가 있으면 길이를 재산정하고
		// 없으면 패킷에서 제외시킨다.
		if (tag != null) {
			// The fixed body is 48 bytes: 2 version, 1 random length, 20 random, 4 cipher suite,
			// 20 digest, 1 tag length. A 128-byte tag gives totalSize 176.
			totalSize = 48 + tag.length;
		}
		else {
			totalSize = 48 + 0;
		}

		// digestPos is 32, so the tag length byte sits at 52 and the tag starts at 53.
		tagPos = digestPos + 20 + 1;

		byte[] tempResult = new byte[totalSize + 5];

		// 바디 시작. M/W는 상수로 입력한다
		tempResult[5] = 0x02;
		tempResult[6] = 0x00;

		// 랜덤 20바이트 생성
		tempResult[7] = 0x14;
		System.arraycopy(random.generate(20), 0, tempResult, 8, 20);

		// 사이퍼스위트 정보
		tempResult[28] = 0x01;
		tempResult[29] = 0x01;
		tempResult[30] = 0x21;
		tempResult[31] = 0x00;
		System.arraycopy(digest, 0, tempResult, 32, 20);

		// 태그 길이를 쓰고 복붙.
		if (tag != null)
		{
			// The tag length is written as a single byte.
			tempResult[tagPos - 1] = (byte)(tag.length & 0xff);
			System.arraycopy(tag, 0, tempResult, tagPos, tag.length);
			tagPos = tagPos + tag.length;
		}
		else
		{
			tempResult[tagPos - 1] = 0;
		}
		
		// 이후 handshakeBytes 만들기 위해 복사
		// 바디만!
		handshakeBytes = new byte[totalSize];
		// Only the body is kept, because the server hello is later appended at body level for the
		// handshake hash.
		System.arraycopy(tempResult, 5, handshakeBytes, 0, totalSize);

		// 헤더부 생성
		tempResult[0] = 0x01;
		tempResult[1] = 0x02;
		tempResult[2] = 0x00;
		// 바디 길이를 쓰고 붙인다
		tempResult[3] = (byte)(totalSize >>> 8 & 0xff);
		tempResult[4] = (byte)(totalSize & 0xff);
		output = tempResult;

		return output;
	}
	
	// server hello 처리
	public int processHandshake(byte[] aByteInput) throws IOException, CryptoException
	{
		int status = 1;
		int inputSize = 0;
		
		int byteSize = 0;
		int position = 0;
		int pos = 0;
		
		byte[] temp   = null;


		// Starts as 7, the index of the server's random length byte; later reused as the byte
		// count from there up to the cipher suite.
		int patchPosition = 7;

		// RecordLayer
		// ContentType
		byte contentType = aByteInput[position++];

		// protocol_version major
		if (aByteInput[position++] != 0x02) {
			throw new CryptoException(LogMessages.text(""));
		}

		// protocol_version minor 건너뛰기
		position++;

		// size
		inputSize  = aByteInput[position++] & 0xFF;
		inputSize <<= 8;
		inputSize |= aByteInput[position++] & 0xFF;

		// 입력 패킷이 예상보다 짧으면 오류
		if (5 + inputSize > aByteInput.length) {
			throw new CryptoException(CryptoBlockParser.decodeString(""));
		}

		switch (contentType)
		{
		case 0x0A:
			// 키 데이터 위치로 이동
			position = 6 + aByteInput[5];
			if (aByteInput[position++] != 0x01) {
				throw new CryptoException(LogMessages.text(""));
			}
			// 키 데이터 길이
			byteSize  = aByteInput[position++] & 0xFF;
			byteSize <<= 8;
			byteSize |= aByteInput[position++] & 0xFF;
			secret = new byte[byteSize];
			System.arraycopy(aByteInput, position, secret, 0, byteSize);
			digest = sha1(secret);
			// 받은 키 데이터 파싱
			new KeyDataParser(secret).parse();
			// Signals that key data was stored instead of a session being set up; a completed
			// server hello returns 1.
			status = -100;
			break;
		case 0x02:
			// Handshake message type
			if (aByteInput[position++] != 0x02) {
				throw new CryptoException(LogMessages.text("") + aByteInput[5]);
			}

			// 마이너 버전 건너뛰기
			position += 1;
			// 랜덤 길이를 읽고 랜덤 건너뛰기
			int randomSize = aByteInput[position++] & 0xFF;
			position += randomSize;
			// 세션id 길이
			int sessionIdSize = aByteInput[position++] & 0xFF;
			sessionId = new byte[sessionIdSize];
			System.arraycopy(aByteInput, position, sessionId, 0, sessionIdSize);
			position += sessionIdSize;
			// 사이퍼 슈트
			if (aByteInput[position] != 0x01 ||
				aByteInput[position + 1] != 0x21 ||
				aByteInput[position + 2] != 0x00)
			{
				throw new CryptoException(CryptoBlockParser.decodeString(""));
			}

			// 키 생성용 시드를 추출해 놓는다.
			patchPosition = position - patchPosition;
			pos = 0;
			byte[] hashFragment = new byte[patchPosition + 20];
			System.arraycopy(aByteInput, 7 + pos, hashFragment, 0 + pos, patchPosition);
			position += 3;
			pos += patchPosition;
			System.arraycopy(aByteInput, position, hashFragment, pos, 20);
			position += 20;

			// handshakeBytes에 서버 발신 패킷 추가
			byteSize = handshakeBytes.length + position;
			// Joins the client hello body with the server hello body minus its trailing 20-byte
			// MAC. This matches only when the packet ends right after that MAC.
			temp = new byte[byteSize - 5];
			System.arraycopy(handshakeBytes, 0, temp, 0, handshakeBytes.length);
			System.arraycopy(aByteInput, 5, temp, handshakeBytes.length, aByteInput.length - 20 - 5);
			byte[] handshakeHash = sha1(temp);

			// 서버가 보낸 다이제스트
			byte[] digest2 = new byte[20];
			System.arraycopy(aByteInput, position, digest2, 0, 20);
			position += 20;

			// A PRF secret keyed by the client nonce seeds a 104-byte expansion: 20+20 MAC keys,
			// 16+16 AES keys and 16+16 IVs, sliced in that order.
			byte[] A0 = hmac(nonce, hashFragment);
			byte[] keys = pHash(104, A0, hashFragment);

			macKey = new byte[20];
			peerMacKey = new byte[20];
			encKey = new byte[16];
			decKey = new byte[16];
			encIv = new byte[16];
			decIv = new byte[16];

			// 단기 암호화용 키와 iv값들 생성
			position = 0;
			System.arraycopy(keys, position, macKey, 0, 20);

			position += 20;
			System.arraycopy(keys, position, peerMacKey, 0, 20);

			position += 20;
			System.arraycopy(keys, position, encKey, 0, 16);

			position += 16;
			System.arraycopy(keys, position, decKey, 0, 16);

			position += 16;
			System.arraycopy(keys, position, encIv, 0, 16);

			position += 16;
			System.arraycopy(keys, position, decIv, 0, 16);

			// 시퀀스 초기화
			sendSeq = 0;
			recvSeq = 0;

			// 해시값과 다이제스트 비교
			byte[] digest = hmac(peerMacKey, handshakeHash);
			if (!MessageDigest.isEqual(digest2, Arrays.copyOf(digest, digest2.length))) {
				throw new CryptoException(LogMessages.text(""));
			}
			break;
		default:
			throw new CryptoException(CryptoBlockParser.decodeString("") + contentType + LogMessages.text(""));
		}

		return status;
	}

    /**
     * Base64-decodes the text and passes the bytes to processHandshake.
     */
    public int processHandshakeText(String aStringInput) throws IOException, CryptoException
    {
    	byte[] input = Base64Util.decodeString(aStringInput);
    	return processHandshake(input);
    }

	// ==========================================================================
	// 암호화 및 복호화
	// ==========================================================================

	public byte[] encrypt(byte[] aByteInput) throws IOException, CryptoException
	{
		byte[] temp = null;
		byte[] source = null;
		byte[] dest = null;
		byte[] output = null;

		int destSize = 0;

		int offset  = 0;

		if (aByteInput == null || aByteInput.length == 0) {
			throw new CryptoException(CryptoBlockParser.decodeString(""));
		}

		// Inputs of 32768 bytes or more are rejected.
		if(aByteInput.length >= 32768) {
			// 2^^15
			throw new CryptoException(LogMessages.text(""));
		}

		// 패딩 문자수 계산
		int blockSize = 16;
		// Padding runs from 1 to 16 bytes, each holding the count. A 10-byte message gives
		// 10+6=16, which is already aligned, so 16 padding bytes are added and the plaintext is 32
		// bytes.
		int numPadding = blockSize - (aByteInput.length + 2 + 4) % blockSize;

		// temp에 쓸 만큼의 용량을 확보한다.
		temp = new byte[aByteInput.length + 2 + 4 + numPadding];

		// 증가한 sendSeq를 temp로 복사
		sendSeq++;
		offset = 0;
		temp[offset++] = (byte)(sendSeq >> 24 & 0xff);
		temp[offset++] = (byte)(sendSeq >> 16 & 0xff);
		temp[offset++] = (byte)(sendSeq >> 8  & 0xff);
		temp[offset++] = (byte)(sendSeq & 0xff);

		// 원본 사이즈 복사
		temp[offset++] = (byte)(aByteInput.length >> 8 & 0xff);
		temp[offset++] = (byte)(aByteInput.length & 0xff);
		System.arraycopy(aByteInput, 0, temp, offset, aByteInput.length);

		// 패딩 문자 채우고
		for (int i=0; i<numPadding; i++) {
			temp[offset + aByteInput.length + i] = (byte)numPadding;
		}

		// 암호화
		temp = new AesCbc().encrypt(temp, encIv, encKey);

		// temp 복사
		dest = new byte[5 + 1 + sessionId.length + 2 + temp.length + 20];
		offset = 5;

		dest[offset++] = (byte)sessionId.length;
		System.arraycopy(sessionId, 0, dest, offset, sessionId.length);
		offset += sessionId.length;

		dest[offset++] = (byte)(temp.length >> 8 & 0xff);
		dest[offset++] = (byte)(temp.length & 0xff);
		System.arraycopy(temp, 0, dest, offset, temp.length);
		offset += temp.length;

		// 헤더를 제외한 부분의 다이제스트를 붙인다
		source = new byte[1 + sessionId.length + 2 + temp.length];
		System.arraycopy(dest, 5, source, 0, source.length);
		// The MAC covers everything after the header, so any change to the session id, length or
		// ciphertext is detected.
		temp = hmac(macKey, source);

		System.arraycopy(temp, 0, dest, offset, 20);
		offset += 20;
		destSize = offset - 5;
		output = dest;

		offset = 0;
		output[offset++] = 0x03;
		output[offset++] = 0x02;
		output[offset++] = 0x00;
		output[offset++] = (byte)(destSize >> 8 & 0xff);
		output[offset++] = (byte)(destSize & 0xff);

		return output;
	}

	/**
	 * Base64-encodes the record from encrypt.
	 */
	public String encryptText(byte[] aByteInput) throws IOException, CryptoException
	{
		byte[] output = encrypt(aByteInput);
		return new String(Base64Util.encode(output));
	}

	public byte[] decrypt(byte[] aByteInput) throws IOException, CryptoException
	{
		byte[] temp = null;
		byte[] dest = null;
		byte[] output = null;
		
		int offset = 0;
		int sessionIdSize = 0;
		int packetSize = 0;
		int encryptedSize = 0;
		int seq = 0;

		if (aByteInput == null || aByteInput.length == 0) {
			throw new CryptoException(CryptoBlockParser.decodeString(""));
		}

		if(aByteInput[0] != 0x03) {
			throw new CryptoException(LogMessages.text(""));
		}

		if(aByteInput[1] != 0x02) {
			throw new CryptoException(CryptoBlockParser.decodeString(""));
		}

		packetSize  = aByteInput[3] & 0xFF;
		packetSize <<= 8;
		packetSize |= aByteInput[4] & 0xFF;

		// 길이 체크
		if ((5 + packetSize) != aByteInput.length) {
			throw new CryptoException(LogMessages.text(""));
		}

		// 메시지 구성 뜯어서 체크
		offset = 5;
		sessionIdSize = aByteInput[offset++];

		if(sessionId.length != sessionIdSize) {
			throw new CryptoException(CryptoBlockParser.decodeString(""));
		}

		for(int i = 0; i < sessionIdSize; i++) {
			if(sessionId[i] != aByteInput[offset++]) {
				throw new CryptoException(LogMessages.text(""));
			}
		}

		// 다이제스트 체크
		temp = new byte[(packetSize - 20)];
		System.arraycopy(aByteInput, 5, temp, 0, temp.length);
		// The MAC over everything after the header except the last 20 bytes is checked before any
		// decryption.
		dest = hmac(peerMacKey, temp);
		byte[] receivedMac = Arrays.copyOfRange(aByteInput, 5 + temp.length, 5 + temp.length + 20);
		if (!MessageDigest.isEqual(Arrays.copyOf(dest, 20), receivedMac)) {
			throw new CryptoException(CryptoBlockParser.decodeString(""));
		}

		// 암호해제
		temp = new byte[(aByteInput[offset++] & 0xFF) << 8 | (aByteInput[offset++] & 0xFF)];
		System.arraycopy(aByteInput, offset, temp, 0, temp.length);
		offset += temp.length;

		temp = new AesCbc().decrypt(temp, decIv, decKey);
		encryptedSize = temp.length - 1;
		// The last plaintext byte is the padding count and must not exceed 16.
		if(temp[encryptedSize] > 16) {
			throw new CryptoException(LogMessages.text("") + temp[temp.length - 1]);
		}

		// sequence 체크
		offset = 0;
		seq  = temp[offset + 0] & 0xFF;
		seq  <<= 8;
		seq |= temp[offset + 1] & 0xFF;
		seq  <<= 8;
		seq |= temp[offset + 2] & 0xFF;
		seq  <<= 8;
		seq |= temp[offset + 3] & 0xFF;
		offset += 4;

		// Replayed or reordered records are rejected because each number must be greater than the
		// last accepted one.
		if(seq <= recvSeq) {
			throw new CryptoException(CryptoBlockParser.decodeString(""));
		}

		recvSeq = seq;

		// 푼 것을 복사
		output = new byte[(temp[offset++] & 0xFF) << 8 | (temp[offset++] & 0xFF)];
		System.arraycopy(temp, offset, output, 0, output.length);

		return output;
	}

	/**
	 * Base64-decodes the text and passes the bytes to decrypt.
	 */
	public byte[] decryptText(String aStringInput) throws IOException, CryptoException
	{
		byte[] input = Base64Util.decodeString(aStringInput);
		byte[] output = decrypt(input);
		return output;
	}


	/**
	 * RSA-encrypts the given nonce with key material parsed from privateKey and appends the result
	 * after headerByte, without touching instance state.
	 */
	public byte[] appendPrfTag(byte[] headerByte, byte[] nonce, byte[] privateKey) throws IOException, CryptoException
	{
		byte[] temp = null;
		byte[] dest = null;

		Asn1Reader reader = new Asn1Reader(privateKey);
		KeyMaterial keyMaterial = reader.readKeyMaterial();
		RsaCipher cipher = new RsaCipher();
		temp = cipher.encrypt(keyMaterial, nonce);

		dest = new byte[headerByte.length + temp.length];
		System.arraycopy(headerByte, 0, dest, 0, headerByte.length);
		System.arraycopy(temp, 0, dest, 0 + headerByte.length, temp.length);

		return dest;
	}
}
