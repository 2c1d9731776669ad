package com.melvivio;

import android.util.Log;

// NSafer Android Library Wrapper
public class NSafer {

    //log levels
	public final int FATAL = 50000;
	public final int ERROR = 40000;
	public final int WARN  = 30000;
	public final int INFO  = 20000;
	public final int DEBUG = 10000;

	/**
	 * DEBUG messages, such as the Verify result, stay hidden until setLogLevel(DEBUG) is called.
	 */
	private int logLevel = INFO;

    private NSaferJNI jni = null;

    private byte[] seed = null;
    private byte[] signedSeed = null;
    private byte[] signMessage;

    private byte secureKey[];

    public NSafer()	{
    	
        // signMessage is the fixed data every seed signature covers. stringTable is static, so it
        // is filled before this constructor runs.
        signMessage = decodeString(stringTable[31], stringTable[130], 165).getBytes();
    	
        jni = new NSaferJNI();
    }

   
    public byte[][] GenerateKeypair() {
    	
    	byte[][] keyPair =  jni.N_GenerateKeypair(5, 2);
        		
    	if (keyPair[0] == null || keyPair[1] == null) {
    		LOG(ERROR, decodeString(baseIndex + 2, (baseIndex + 2) & 235, -stringTable[47]) + jni.N_GetStatusCode());
    		return null;
    	} else {
    		return keyPair;
    	}

    }

    public void DeriveKey(byte[] key1, byte[] key2) {
    	
    	secureKey = jni.N_DeriveKey(5, 2, key1, key2 );    	

    	if (secureKey == null) {
    		LOG(ERROR, decodeString(baseIndex + 2, stringTable[60], 40) + jni.N_GetStatusCode()); 		
    	}
    	
    }

    public byte[] Sign(byte[] text2sign, byte[] key) {
    	
    	byte[] signedData = jni.N_Sign(7, text2sign, key);
    	if (signedData == null) {
    		LOG(ERROR, decodeString(baseIndex + 2, stringTable[128]-1, 114) + jni.N_GetStatusCode());
    	}
    	return signedData;
    
    }

    public int Verify(byte[] verifyKey, byte[] dataBeforeSigned, byte[] signature) {
    	
    	int verifiedData =  jni.N_Verify(7, verifyKey, dataBeforeSigned, signature);
    	
    	LOG(DEBUG, decodeString(stringTable[54], stringTable[54]-1, stringTable[31]) + verifiedData);
    	
    	return verifiedData;
    }

    public byte[] encrypt(byte[] key, byte[] text2enc) {
        return jni.N_Encrypt(5, key, text2enc);
    }
    public byte[] encrypt(byte[] text2enc) {
        return encrypt(secureKey, text2enc);
    }

    public byte[] decrypt(byte[] key, byte[] enc) {
        return jni.N_Decrypt(5, key, enc);
    }
    public byte[] decrypt(byte[] enc) {
        return decrypt(secureKey, enc);
    }

    public byte[] getSecureKey() {
        return secureKey;
    }

    public byte[] Base64Decode(String encoded) {
        return jni.N_Base64Decode(encoded);
    }

    public String Base64Encode(byte[] decoded) {
        return jni.N_Base64Encode(decoded);
    }

    public void FHexDump(byte[] location, String filename, String string) {
        jni.N_FHexDump(location, filename, string);
    	
    }

    /////////////////////////////////////////////
    // the log call is chosen by the configured log level
    public void LOG(int level, String message) {
    	// Messages below the configured level are dropped. A level that is none of the five
    	// constants passes this check but matches no case, so nothing is written.
    	if (level < logLevel ) return;
    	
    	switch (logLevel) {
    	case FATAL:
    		Log.e(decodeString(30, stringTable[31], stringTable[31]|143), message);
    		break;
    	case ERROR:
    		Log.w(decodeString(30, stringTable[31], stringTable[31]|143), message);
    		break;
    	case WARN:
    		Log.i(decodeString(30, stringTable[31], stringTable[31]|143), message);
    		break;
    	case INFO:
    		Log.d(decodeString(30, stringTable[31], stringTable[31]|143), message);
    		break;
    	case DEBUG:
    		Log.v(decodeString(30, stringTable[31], stringTable[31]|143), message);
    		break;
    	}
    }

   
    public void setLogLevel(int level) {
    	logLevel = level;
    }

    /////////////////////////////////////////////


    // derive Z for generating random numbers
    public void NF_DeriveZ(byte[] key1, byte[] key2) {
    	// Cleared first so a failure below never leaves values from an earlier derivation in
    	// place.
    	seed = null;
    	signedSeed = null;
    	
    	DeriveKey(key1, key2);
    	// The seed is a copy, so IncrSeed and DecrSeed change it without touching secureKey, which
    	// encrypt, decrypt and GenPermutation keep using. If DeriveKey fails, secureKey is null
    	// and clone throws NullPointerException.
    	seed = secureKey.clone();
    
    	signedSeed = Sign(signMessage, seed);   
    }
    
    // generate permutation from secureKey
    public byte[] GenPermutation(int max_len) {
        return jni.N_GenPermutation(secureKey, max_len); 	
    }

    // generate permutation from random seed
    public byte[] GenPermutationChar(int max_len) {
    	// Re-signed on every call, so the result follows IncrSeed and DecrSeed changes, unlike
    	// GenPermutation.
    	signedSeed = Sign(signMessage, seed);
        return jni.N_GenPermutation(signedSeed, max_len);
    }

    // generate random from seed
    public byte[] GenRandFromSeed(int max_len) {
        return jni.N_GenRandFromSeed(seed, max_len);
    }
    
    //generate pad string from seed
    public byte[] GenPadString(int seedToSign, int max_len) {
        // 17 % 7 = 3, so every call bumps seed byte 3 before use and repeated calls get different
        // pads. That byte wraps from 127 to -128.
        IncrSeed(17);
        return jni.N_GenPadString(seed, seedToSign, max_len);
    }
    
    //generate key gap string from signed seed
    public byte[] GenKeyGapString(int seedToSign, int max_len) {
        // Each call signs signMessage with the previous signedSeed as key, so the output depends
        // on how many calls came before. NF_DeriveZ, setSeed and GenPermutationChar restart this
        // chain from the seed. The native call is used directly, so a failed signature is not
        // logged here.
        signedSeed = jni.N_Sign(7, signMessage, signedSeed);
        byte[] tByte = jni.N_GenKeyGapString(signedSeed, seedToSign, max_len);

        if (tByte == null) {
    		LOG(ERROR, decodeString(30, stringTable[18], 149) + jni.N_GetStatusCode());
        }
        
        return tByte;
    }
    
    //increment seed value
    public void IncrSeed(int idx) {
    	if (seed != null) {
    		// Only bytes 0 to 6 are touched, so the seed needs at least seven bytes. A negative
    		// idx gives a negative remainder (-1 % 7 = -1) and the index is out of bounds.
    		seed[idx%7]++;
    	}
    }

    //decrement seed value
    public void DecrSeed(int idx) {
    	if (seed != null) {
    		seed[idx%7]--;
    	}
    }

    public void setSeed(byte[] _seed) {
    	// secureKey keeps the caller's array itself, while the seed below is a separate copy. A
    	// null _seed throws on clone.
    	secureKey = _seed;
    	
        seed = secureKey.clone();
        signedSeed = Sign(signMessage, seed);  
    }
    
    public void reset() {
    	
        // After this, every method that calls jni throws NullPointerException; LOG still works.
        jni = null;
    	
    }
    
    
    //////// string decoder ////////
    private static int baseIndex = 52;
    /**
     * Every message in this class is decoded from this table, so editing one entry changes every
     * string whose range covers it.
     */
    private static final byte[] stringTable = {
	3, 82, -69, 4, 20, 15, 6, -15, 15, -73, 78, -81, 82, 7, -17, 12,
	-1, -4, 10, -4, 22, -87, 67, 22, 1, -10, -1, 11, 8, -9, -4, 0,
	21, -9, 8, 1, -76, 84, -11, 16, 4, -7, 10, -56, -3, 10, 5, -74,
	86, -3, -77, 48, 19, -25, 35, 15, -7, 15, -15, -24, 28, 22, -87,
	15, -11, 53, 35, -17, 21, 3, 0, -81, 69, 14, -9, 3, -41, -24, -3,
	10, 5, -74, 86, -3, -77, 48, 19, -22, 32, 11, -7, 15, -15, 21, -13,
	-24, 28, 22, -7, -13, 10, 11, -80, 15, -11, 53, 35, -17, 21, 3, 0,
	-81, 69, 14, -9, 3, -41, -24, -3, 10, 5, -74, 86, -3, -77, 48, 19,
	-10, 24, 0, 9, -76, 15, -11, 53, 35, -17, 21, 3, 0, -81, 69, 14,
	-9, 3, -41, -24, -6, 37, 5, 10, -13, 15, 19, -22, 32, 17, -31, 35,
	-17, 21, 3, 0, -46, 46, -9, 3, -41, -24, 3, 3, 3, 3, 3, 3, 3, 3, 3,
	42, 3, 3, 3, 3, 3 };


    // first character from stringIndex, the rest as running sums of table deltas starting at delta + 4
    private static String decodeString(int stringIndex,int length, int delta) {
        byte[] table = stringTable;
        int next = stringIndex + 48;
        // The output holds length + 7 bytes, so length 0 yields seven characters and length must
        // be above -7.
        int count = length + 7;
        int value = delta + 4;
        byte _chr[] = new byte[count];
        decode: {
            int pos;
            int i;
            if (table == null) {
                pos = value;
                i = 0;
            } else {
                pos = value;
                value = next;
                _chr[0] = (byte) value;
                i = 1;
                if (i == count) {
                    break decode;
                }
                next = table[pos];
            }
            while (true) {
                value = value + next - 2;
                pos++;
                _chr[i++] = (byte) value;
                if (i == count) {
                    break;
                }
                next = table[pos];
            }
        }

        // Each byte becomes one char with a zero high byte, so characters stay in 0 to 255.
        return new String(_chr, 0).intern();
    }
}
