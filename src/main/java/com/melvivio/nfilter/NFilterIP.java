/*
 * Wraps an NSafer instance for key agreement, seeded random data and encryption. The server key
 * comes from `setServerPublicKey` (Base64), from a local `GenerateKeypair`, or from a URL fetched
 * by NFAsyncTask. `Rensponder` then makes this side's key pair and passes it with the server key
 * to `NF_DeriveZ`; `GenPermutation` calls `Rensponder` first, so one of those key setups must come
 * before it. The `Gen*` helpers reduce NSafer's random bytes into fixed ranges, and `reset` clears
 * the keys and sets `safer` to null.
 */
package com.melvivio.nfilter;

import android.app.Activity;

import com.melvivio.NSafer;
import com.melvivio.nfilter.util.NFAsyncTask;
import com.melvivio.nfilter.util.NFilterLOG;

public class NFilterIP
{
	private NSafer safer = null;
	private byte[][] keyPairs;
	private int timeout = 300000;
	private byte[] serverPublicKey = null;
	private Activity activity = null;
	
	public NFilterIP(Activity _activity)
	{
		activity = _activity;
		safer = new NSafer(); 
	}
	
	public void setServerPublicKey( String _serverPublicKey )
	{
		serverPublicKey = safer.Base64Decode(_serverPublicKey);
	}
	
	public boolean ECDHProtocol()
	{
		byte[][] tempKeyPairs = safer.GenerateKeypair();
		
		// A null first element is treated as failure, and serverPublicKey is left unchanged.
		if(tempKeyPairs[0] == null)
			return false;
		else{
			serverPublicKey = tempKeyPairs[0];
			return true;
		}
	}
	
	public boolean ECDHProtocol(String _url)
	{
		NFAsyncTask pk = new NFAsyncTask();
		pk.execute(_url);
		
		try{
			while(pk.getPublicKey() == null) Thread.sleep(100);
			if(pk.getPublicKey().equals(""))
				return false;
			serverPublicKey = safer.Base64Decode(pk.getPublicKey());
			
			return true;
		}catch(Exception e){
			NFilterLOG.i(decodeString(encodedBytes[54] + 1, encodedBytes[32], encodedBytes[23]).intern(), String.valueOf(e));
		}
		
		return false;
	}
	
	public void Rensponder()
	{
		NFilterLOG.i(decodeString(encodedBytes[0] - 1, encodedBytes[10], encodedBytes[41]).intern(), decodeString(encodedBytes[10], encodedBytes[10] + 3, (encodedBytes[10] + 3) | 0x24).intern()+safer.Base64Encode(serverPublicKey));
		
		// `keyPairs[0]` is what `GetPublicKey` later returns Base64-encoded, and `keyPairs[1]`
		// goes with the server key into `NF_DeriveZ`.
		keyPairs = safer.GenerateKeypair();
		
		safer.NF_DeriveZ(serverPublicKey, keyPairs[1]);
	}
	
	public byte[] GenPermutation(int _size)
	{
		Rensponder();
		
		return safer.GenPermutation(_size);
	}
	
	public byte[] reGenPermutation(int _size)
	{
		// Does not call `Rensponder`, so no new key pair is generated before the permutation.
		return safer.GenPermutation(_size);
	}
	
	public byte[] GenPermutationChar(int _size)
	{
		return safer.GenPermutationChar(_size);
	}
	
	public byte[] GenPadString(int _platform, int _ext) {
		return safer.GenPadString(_platform, _ext);
	}
	
	public byte[] GenKeyGapString(int _platform, int _ext) {
		return safer.GenKeyGapString(_platform, _ext);
	}
	
	public void remove()
	{
		safer.DecrSeed(17);
	}
	
	public String GetPublicKey()
	{
		// Needs `Rensponder` to have run first; until then `keyPairs` is null and this throws
		// NullPointerException.
		return safer.Base64Encode(keyPairs[0]);
	}
	
	public byte[] GenRandFromSeedtoByteAry(int _size)
	{
		byte[] rd = safer.GenRandFromSeed(_size);
		
		// Each byte is mapped into 33..124 by unsigned % 92 + 33, so 250 becomes 250 % 92 + 33 =
		// 99.
		for(int idx =0; idx<rd.length; idx++)
			rd[idx] = (byte) (((0xff&rd[idx])%92+33)&0xff);
		
		return rd;
	}
	
	public int[] GenRandFromSeed(int _size)
	{
		byte[] rd = safer.GenRandFromSeed(_size);
		
		int[] ary = new int[rd.length];
		
		for(int idx=0; idx<rd.length; idx++)
			ary[idx] = (0xff&rd[idx])%10;
		
		return ary;
	}
	
	public byte[] GenRandFromSeedChar(int _size)
	{
		byte[] rd = safer.GenRandFromSeed(_size);
		
		return rd;
	}
	
	
	public int[] GenRandFromSeed2(int _size)
	{
		byte[] rd = safer.GenRandFromSeed(_size);
		
		int[] ary = new int[rd.length];
		
		for(int idx=0; idx<rd.length; idx++)
			ary[idx] = (0xff&rd[idx])%100;
		
		return ary;
	}
	
	public String encrypt(String plainText)
	{
		// `getBytes()` encodes with the platform default charset.
		return safer.Base64Encode(safer.encrypt(plainText.getBytes()));
	}
	
	public String encrypt(byte[] plainByte)
	{
		return safer.Base64Encode(safer.encrypt(plainByte));
	}
	
	public void setSeed( byte[] _seed )
	{
		safer.setSeed(_seed);
	}
	
	public void setTimeout(int _timeout){
		timeout = _timeout;
	}
	
	public String getServerPublicKey()
	{
		return safer.Base64Encode(serverPublicKey);
	}
	
	public void reset()
	{
		safer.reset();
		
		keyPairs[0] = null;
		keyPairs[1] = null;
		keyPairs = null;
		serverPublicKey = null;
		
		// With `safer` set to null, any later call on this object that uses it throws
		// NullPointerException.
		safer = null;
	}
	
	private static final byte encodedBytes[] = {
		34, 84, 20, -12, 29, 19, 15, 7, 9, 9, 
		0, 11, 23, 2, 45, 13, 18, -5, 23, -31, 
		17, -38, 47, 8, 11, 14, 18, 44, 7, 15, 
		5, -2, 22, 7, -66, 79, 29, -11, 12, 21, 
		14, -1, 16, 9, -25, 47, -9, 20, 7, 4, 
		18, 4, 30, -79, 36, 10
	};
	private static int seed = 26;
	
	/**
	 * The arguments come in the order (var, len, rd). The output holds len + 10 bytes and the
	 * first byte is 115 - var. Each later byte adds the next table entry minus 10, starting at
	 * index rd + 5.
	 */
	private static String decodeString(int var, int len, int rd) {
		
		byte[] encoded = encodedBytes;
		
		int idx = 0;
		
		rd += 4;
		int key = var;
		key = -key;
		key += 115;
		
		
		byte[] decoded = new byte[ len + 10];
		int sub = decoded.length;
		--sub;
		if (encodedBytes == null)
		{
			key += sub -10;
			idx = 0;
		}
		
		while(true)
		{
			rd++;
			decoded[idx] = (byte) key;
			
			if(idx == sub)
			{
				break;
			}
			idx++;
			key += encoded[rd]-10;
		}
		
		return new String(decoded, 0);
	}	
}
