package com.priretec.fido.tlv;

import com.priretec.fido.codec.ByteUtils;
import com.priretec.fido.protocol.FidoException;
import com.priretec.fido.util.ValueUtils;
import com.dalleria.oms.asm.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

import java.util.Arrays;

/**
 * TLV 메세지 (객체 단위) 빌딩 처리 클래스
 *
 */
public class TlvMessage {

	/** 메세지 전체 TLV type */
	private static final short TYPE_MESSAGE = 0x3e01;

	/** 헤더 블록 TLV type */
	private static final short TYPE_HEADER = 0x3e03;

	/** Extensible length - Payload 블록 TLV type (속성 목록 포함) */
	private static final short TYPE_BLOCK_EXT = 0x3e07;

	/** Fixed length - Payload 블록 TLV type */
	private static final short TYPE_BLOCK = 0x3e08;

	/** 'Payload' TLV type */
	private static final short TYPE_PAYLOAD = 0x2e06;

	/** 'Device ID' TLV type */
	private static final short TYPE_DEVICE_ID = 0x2e0b;

	/** 'Version' TLV type (Version, Key Type, Sequence, Flags) */
	private static final short TYPE_VERSION = 0x2e0e;

	/** 'Public Key' TLV type */
	private static final short TYPE_PUBLIC_KEY = 0x2e0a;

	/** 'App ID Hash' TLV type */
	private static final short TYPE_APP_ID_HASH = 0x2e09;

	/** 'Counter' TLV type (Counter, Timestamp) */
	private static final short TYPE_COUNTER = 0x2e0d;

	/** 'Signature' TLV type */
	private static final short TYPE_SIGNATURE = 0x2e0c;

	/** 'Attribute' TLV type */
	private static final short TYPE_ATTRIBUTE = 0x2e05;


	/** TLV extension flag */
	private boolean extended;

	/** The 'Device ID' field (9 bytes) */
	private byte[] deviceId;

	/** The 'Protocol Version' field (2 bytes) */
	private Short protocolVersion;

	/** The 'Key Type' field (1 byte) */
	private Byte keyType;

	/** The 'Sequence' field (2 bytes) */
	private Short sequence;

	/** The 'Flags' field (2 bytes) */
	private Short flags;

	/** The 'Public Key' field (variable length) */
	private byte[] publicKey;

	/** The 'App ID Hash' field (variable length) */
	private byte[] appId;

	/** The 'Counter' field (4 bytes) */
	private Integer counter;

	/** The 'Timestamp' field (4 bytes) */
	private Integer timestamp;

	/** The 'Signature' field (variable length) */
	private byte[] signature;

	/** The 'Extra Data' field (variable length) */
	private byte[] extraData;

	/** The 'Payload' field (variable length) */
	private byte[] payload;

	/** Any custom attributes (variable length) */
	private byte[][] attributes;


	/**
	 * TLV 전송 구조체 전체 길이 (타입 데이터 길이 + TLV 전송 구조체 전송 공통 헤더 길이(2 + 2))
	 * @return short type length
	 */
	public short getTotalLength() throws FidoException {
		return (short) (computeLength() + 2 + 2);
	}

	/**
	 * TLV 전송 구조체 - 확장 Payload 블록 (Payload + 속성 목록) 길이
	 * @return short type length
	 */
	private short computeExtendedLength() throws FidoException {
		if (payload == null) throw new FidoException(AsmStrings.decode(""));
		if (attributes == null) throw new FidoException(CryptoStrings.decode(""));
		int byteSum = 2 + 2 + payload.length;
		int attrLen = 0;
		for (int i=0; i<attributes.length; i++) {
			attrLen += 2 + 2;
			if (attributes[i] == null) throw new FidoException(AsmStrings.decode(""));
			attrLen += attributes[i].length;
		}
		byteSum += attrLen;
		return (short) byteSum;
	}

	/**
	 * TLV 전송 구조체 - 단순 Payload 블록 길이
	 * @return short type length
	 */
	private short computeSimpleLength() throws FidoException {
		if (payload == null) throw new FidoException(CryptoStrings.decode(""));
		return (short) (2 + 2 + payload.length);
	}

	/**
	 * TLV 전송 구조체 - 헤더부분 (TLV 전송 구조체 공통 헤더(위, 아래) 제외) 전체 길이
	 * @return short type length
	 */
	private short computeHeaderLength() throws FidoException {
		int byteSum;
		try {
			validate();
		} catch (FidoException e) {
			throw e;
		}
		byteSum = 2 + 2 + deviceId.length;
		byteSum += 2 + 2 + 2 + 1 + 2 + 2;
		byteSum += 2 + 2 + publicKey.length;
		byteSum += 2 + 2 + appId.length;
		byteSum += 2 + 2 + 4 + 4;
		byteSum += 2 + 2 + signature.length;
		return (short) byteSum;
	}

	/**
	 * TLV 전송 구조체 본문 길이 (TLV 전송 구조체 공통 헤더(2 + 2) 제외)
	 * @return short type length
	 */
	private short computeLength() throws FidoException {
		short byteSum = (short) (2 + 2);
		byteSum += computeHeaderLength();
		byteSum += 2 + 2;
		if (extended) byteSum += computeExtendedLength();
		else byteSum += computeSimpleLength();
		return byteSum;
	}

	/**
	 * 헤더 필수 필드 검증.
	 * @throws FidoException
	 */
	private void validate() throws FidoException {
		if (deviceId == null || deviceId.length != 9) throw new FidoException(CryptoStrings.decode(""));
		if (protocolVersion == null) throw new FidoException(AsmStrings.decode(""));
		if (keyType == null) throw new FidoException(CryptoStrings.decode(""));
		if (sequence == null) throw new FidoException(AsmStrings.decode(""));
		if (flags == null) throw new FidoException(CryptoStrings.decode(""));
		if (publicKey == null) throw new FidoException(AsmStrings.decode(""));
		if (appId == null) throw new FidoException(CryptoStrings.decode(""));
		if (counter == null) throw new FidoException(AsmStrings.decode(""));
		if (timestamp == null) throw new FidoException(CryptoStrings.decode(""));
		if (signature == null) throw new FidoException(AsmStrings.decode(""));
	}

	/**
	 * 객체를 바이트 스트링으로 처리.
	 * @return byte serialized bytes.
	 */
	public byte[] serialize() throws FidoException {
		int index = 0;
		byte[] header;
		byte[] multi;
		short msgLen;
		int byteLen;

		msgLen = computeLength();
		byteLen = msgLen + 2 + 2;
		byte[] mesFormat = new byte[byteLen];

		ByteUtils.writeShortTo(TYPE_MESSAGE, mesFormat, index);
		index += 2;

		ByteUtils.writeShortAt(msgLen, mesFormat, index);
		index += 2;

		header = buildHeaderBlock();
		ByteUtils.copyAt(header, mesFormat, index);
		index += header.length;

		if (extended) multi = buildExtendedBlock();
		else multi = buildSimpleBlock();
		ByteUtils.copyAt(multi, mesFormat, index);
		index += multi.length;

		if (index != mesFormat.length) throw new FidoException(CryptoStrings.decode(""));
		return mesFormat;
	}

	/**
	 * 객체중 PAYLOAD 부분을 바이트 스트링으로 처리. (반복..)
	 * @return byte serialized bytes.
	 */
	public byte[] buildExtendedBlock() throws FidoException {
		int index = 0;
		short byteLen1;
		int byteLen2;
		byteLen1 = computeExtendedLength();
		byteLen2 = byteLen1 + 2 + 2;

		byte[] mesFormat = new byte[byteLen2];
		ByteUtils.writeShortTo(TYPE_BLOCK_EXT, mesFormat, index);
		index += 2;
		ByteUtils.writeShortAt(byteLen1, mesFormat, index);
		index += 2;
		ByteUtils.writeShortTo(TYPE_PAYLOAD, mesFormat, index);
		index += 2;
		ByteUtils.writeShortAt(((short) payload.length), mesFormat, index);
		index += 2;
		ByteUtils.copyAt(payload, mesFormat, index);
		index += payload.length;
		for (byte[] attribute : attributes) {
			ByteUtils.writeShortTo(TYPE_ATTRIBUTE, mesFormat, index);
			index += 2;
			ByteUtils.writeShortAt(((short) attribute.length), mesFormat, index);
			index += 2;
			ByteUtils.copyAt(attribute, mesFormat, index);
			index += attribute.length;
		}
		return mesFormat;
	}

	/**
	 * 객체중 PAYLOAD 부분을 바이트 스트링으로 처리.
	 * @return byte serialized bytes.
	 */
	public byte[] buildSimpleBlock() throws FidoException {
		int index = 0;
		short byteLen1;
		int byteLen2;

		byteLen1 = computeSimpleLength();
		byteLen2 = byteLen1 + 2 + 2;

		byte[] mesFormat = new byte[byteLen2];
		ByteUtils.writeShortTo(TYPE_BLOCK, mesFormat, index);
		index += 2;
		ByteUtils.writeShortAt(byteLen1, mesFormat, index);
		index += 2;
		ByteUtils.writeShortTo(TYPE_PAYLOAD, mesFormat, index);
		index += 2;
		ByteUtils.writeShortAt(((short) payload.length), mesFormat, index);
		index += 2;
		ByteUtils.copyAt(payload, mesFormat, index);
		return mesFormat;
	}


	/**
	 * 객체 데이터 중 헤더를 바이트 스트링으로 처리.
	 * @return byte serialized bytes.
	 */
	public byte[] buildHeaderBlock() throws FidoException {
		int index = 0;
		short byteLen1;
		int byteLen2;

		byteLen1 = computeHeaderLength();
		byteLen2 = byteLen1 + 2 + 2;

		byte[] mesFormat = new byte[byteLen2];
		ByteUtils.writeShortTo(TYPE_HEADER, mesFormat, index);
		index += 2;
		ByteUtils.writeShortAt(byteLen1, mesFormat, index);
		index += 2;

		ByteUtils.writeShortTo(TYPE_DEVICE_ID, mesFormat, index);
		index += 2;
		ByteUtils.writeShortAt(((short) deviceId.length), mesFormat, index);
		index += 2;
		ByteUtils.copyAt(deviceId, mesFormat, index);
		index += deviceId.length;

		// Version(2) + Key Type(1) + Sequence(2) + Flags(2)
		ByteUtils.writeShortTo(TYPE_VERSION, mesFormat, index);
		index += 2;
		ByteUtils.writeShortAt(((short) 7), mesFormat, index);
		index += 2;
		ByteUtils.putShort(protocolVersion, mesFormat, index);
		index += 2;

		mesFormat[index] = keyType;
		index += 1;
		ByteUtils.putShort(sequence, mesFormat, index);

		index += 2;
		ByteUtils.putShort(flags, mesFormat, index);

		index += 2;

		ByteUtils.writeShortTo(TYPE_PUBLIC_KEY, mesFormat, index);
		index += 2;
		ByteUtils.writeShortAt(((short) publicKey.length), mesFormat, index);
		index += 2;
		ByteUtils.copyAt(publicKey, mesFormat, index);
		index += publicKey.length;
		ByteUtils.writeShortTo(TYPE_APP_ID_HASH, mesFormat, index);
		index += 2;
		ByteUtils.writeShortAt(((short) appId.length), mesFormat, index);
		index += 2;
		ByteUtils.copyAt(appId, mesFormat, index);
		index += appId.length;

		// Counter(4) + Timestamp(4)
		ByteUtils.writeShortTo(TYPE_COUNTER, mesFormat, index);
		index += 2;
		ByteUtils.writeShortAt(((short) 8), mesFormat, index);
		index += 2;
		ByteUtils.writeIntAt(counter, mesFormat, index);

		index += 4;
		ByteUtils.writeIntAt(timestamp, mesFormat, index);

		index += 4;
		ByteUtils.writeShortTo(TYPE_SIGNATURE, mesFormat, index);

		index += 2;
		ByteUtils.writeShortAt(((short) signature.length), mesFormat, index);

		index += 2;
		ByteUtils.copyAt(signature, mesFormat, index);

		return mesFormat;
	}

	/**
	 * 다른 객체와 필드 값 비교
	 * @return boolean 일치 여부
	 */
	public boolean matches(TlvMessage other) {
		if (other == null) {
			return false;
		}
		if (!ValueUtils.equalsBytes(deviceId, other.getDeviceId())) {
			return false;
		}
		if (!ValueUtils.equalsShort(protocolVersion, other.getProtocolVersion())) {
			return false;
		}
		if (!ValueUtils.equalsByte(keyType, other.getKeyType())) {
			return false;
		}

		if (!ValueUtils.equalsShort(sequence, other.getSequence())) {
			return false;
		}
		if (!ValueUtils.equalsShort(flags, other.getFlags())) {
			return false;
		}
		if (!ValueUtils.equalsBytes(publicKey, other.getPublicKey())) {
			return false;
		}
		if (!ValueUtils.equalsBytes(appId, other.getAppId())) {
			return false;
		}
		if (!ValueUtils.equalsInteger(counter, other.getCounter())) {
			return false;
		}
		if (!ValueUtils.equalsInteger(timestamp, other.getTimestamp())) {
			return false;
		}
		if (!ValueUtils.equalsBytes(signature, other.getSignature())) {
			return false;
		}
		if (isExtended() != other.isExtended()) {
			return false;
		}
		if (!ValueUtils.equalsBytes(payload, other.getPayload())) {
			return false;
		}
		if (!ValueUtils.equalsByteMatrix(attributes, other.getAttributes())) {
			return false;
		}
		return true;
	}

	/**
	 * 디바이스 아이디 리턴
	 * @return byte[] deviceId.
	 */
	public byte[] getDeviceId() {
		return deviceId;
	}

	/**
	 * 메세지 타입 리턴
	 * @return short messageType.
	 */
	public short getMessageType() {
		if (isExtended()) return TYPE_BLOCK_EXT;
		return TYPE_BLOCK;
	}

	/**
	 * 키 타입 리턴
	 * @return byte keyType.
	 */
	public Byte getKeyType() {
		return keyType;
	}

	/**
	 * 프로토콜 버젼 리턴
	 * @return short version.
	 */
	public Short getProtocolVersion() {
		return protocolVersion;
	}

	public byte[][] getAttributes() {
		return attributes;
	}

	/**
	 * 공개키 리턴
	 * @return byte[] public key.
	 */
	public byte[] getPublicKey() {
		return publicKey;
	}

	/**
	 * App ID 리턴
	 * @return byte[] AppId.
	 */
	public byte[] getAppId() {
		return appId;
	}

	public byte[] getExtraData() {
		return extraData;
	}

	/**
	 * 서명값 리턴.
	 * @return byte[] signature.
	 */
	public byte[] getSignature() {
		return signature;
	}

	/**
	 * 플래그 리턴
	 * @return short flags.
	 */
	public Short getFlags() {
		return flags;
	}

	/**
	 * 타임스탬프 리턴
	 * @return int timestamp.
	 */
	public Integer getTimestamp() {
		return timestamp;
	}

	/**
	 * Payload 데이터 리턴
	 * @return byte[] payload.
	 */
	public byte[] getPayload() {
		return payload;
	}

	/**
	 * 시퀸스 넘버.
	 * @return short sequence.
	 */
	public Short getSequence() {
		return sequence;
	}

	/**
	 * 카운터 리턴
	 * @return int counter.
	 */
	public Integer getCounter() {
		return counter;
	}

	/**
	 * 확장 메세지 여부
	 * @return boolean extended
	 */
	public boolean isExtended() {
		return extended;
	}

	public void setDeviceId(byte[] deviceId) {
		this.deviceId = deviceId;
	}

	public void setExtended(boolean extended) {
		this.extended = extended;
	}

	public void setKeyType(Byte keyType) {
		this.keyType = keyType;
	}

	public void setProtocolVersion(Short protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public void setAttributes(byte[][] attributes) {
		this.attributes = attributes;
	}

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	public void setAppId(byte[] appId) {
		this.appId = appId;
	}

	void setExtraData(byte[] extraData) {
		this.extraData = extraData;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public void setFlags(Short flags) {
		this.flags = flags;
	}

	public void setTimestamp(Integer timestamp) {
		this.timestamp = timestamp;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public void setSequence(Short sequence) {
		this.sequence = sequence;
	}

	public void setCounter(Integer counter) {
		this.counter = counter;
	}

	@Override
	public String toString() {
		return AsmStrings.decode("") + Arrays.toString(deviceId) + CryptoStrings.decode("") + protocolVersion
				+ AsmStrings.decode("") + keyType + CryptoStrings.decode("") + sequence
				+ AsmStrings.decode("") + flags + CryptoStrings.decode("") + Arrays.toString(publicKey)
				+ AsmStrings.decode("") + Arrays.toString(appId) + CryptoStrings.decode("") + counter
				+ AsmStrings.decode("") + timestamp + CryptoStrings.decode("") + Arrays.toString(signature)
				+ AsmStrings.decode("") + extended + CryptoStrings.decode("") + Arrays.toString(payload)
				+ AsmStrings.decode("") + Arrays.toString(attributes) + CryptoStrings.decode("") + Arrays.toString(extraData) + AsmStrings.decode("");
	}


	public static String decodeXor(String str) {
		int length = str.length();
		char[] chars = new char[length];
		int n = length - 1;
		// 뒤에서부터 두 글자씩, 각각 0x36 / 0x2C 로 XOR
		while (n >= 0) {
			char c1 = str.charAt(n);
			int prev = n - 1;
			chars[n] = (char) (c1 ^ 0x36);
			if (prev < 0) {
				break;
			}
			n = prev - 1;
			chars[prev] = (char) (str.charAt(prev) ^ 0x2c);
		}
		return new String(chars);
	}

	public static String decode(String s) {
		return s;
	}
}
