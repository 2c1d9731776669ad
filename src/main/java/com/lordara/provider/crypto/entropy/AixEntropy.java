/*
 * Fills a ByteBuffer with seed bytes by hashing data read from /dev/urandom, using the digest
 * chosen in the constructor. collectFromRandom hashes 100 device bytes. collectFromSystem hashes a
 * string built from the parent process id, free memory, several system properties, the current
 * time and 100 more device bytes. Both write the digest at the start of the buffer. When the
 * prediction flag is 1, they also fill the rest of the buffer from a folded byte array. If either
 * path throws, its catch writes raw random bytes of the requested length instead.
 */
package com.lordara.provider.crypto.entropy;

import com.lordara.cryptox.MessageDigest;
import com.lordara.cryptox.util.Hex;
import com.lordara.provider.crypto.md.SHA1;
import com.lordara.provider.crypto.md.SHA224;
import com.lordara.provider.crypto.md.SHA256;
import com.lordara.provider.crypto.md.SHA384;
import com.lordara.provider.crypto.md.SHA512;
import com.lordara.provider.crypto.random.HashDRBG;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.StringTokenizer;

/**
 *  This class is answerable for entropy generation on AIX.
 *
 */
public class AixEntropy {

	/**
	 * Set by the constructor for this instance only. A name matching none of the five leaves it
	 * null.
	 */
	private transient MessageDigest digest = null;

	/**
	 *  AixEntropy constructor
	 */
	public AixEntropy (String algorithm) {
		// Names are compared ignoring case but without hyphens, so a name such as "SHA-256" leaves
		// digest null. Both collect methods then throw NullPointerException at digest.digest and
		// fall into their catch path.
		if ( algorithm.equalsIgnoreCase("SHA1")) digest = new SHA1();
		if ( algorithm.equalsIgnoreCase("SHA224")) digest = new SHA224();
		if ( algorithm.equalsIgnoreCase("SHA256")) digest = new SHA256();
		if ( algorithm.equalsIgnoreCase("SHA384")) digest = new SHA384();
		if ( algorithm.equalsIgnoreCase("SHA512")) digest = new SHA512();
	}

	
	final ByteBuffer collectFromRandom(int prdEnabled,int lengthOfbyte,int digLen)  {

		ByteBuffer buff = ByteBuffer.allocate(lengthOfbyte);
		// This is the space left after the digest. If lengthOfbyte is smaller than the digest, the
		// first put overflows and the catch path fills the buffer instead.
		int block1 = lengthOfbyte - digLen;
		
		try {
			// The later get and put use indices up to lengthOfbyte in this 100-byte array, so a
			// larger length throws and ends in the catch path.
			byte[] b = randomBytes( 100 );
			buff.put(digest.digest(b));			
			// Rewinding lets the get below read the digest back from position 0. After that get,
			// the position sits at digLen, where the put writes.
			buff.rewind();
			
			
			if (prdEnabled == 1) {
				buff.get(b,0,digLen);			

				// fold the trailing part of the random bytes into the leading part
				for (int i = 0; i < block1; i++) 
					b[i] = (byte) (b[i] ^ b[i + block1]);
									
				// Example with lengthOfbyte 48 and digLen 32: block1 is 16, and the fold changes
				// b[0..15]. This put writes b[32..47] into buffer positions 32..47.
				buff.put(b,digLen,block1);
			}
		} catch ( Exception e ) {
			byte[] b = randomBytes( lengthOfbyte );
			buff.put(b);
		}
		// Callers read from position 0.
		buff.rewind();
		
		return buff;
	}
	
	
	final ByteBuffer collectFromSystem(int prdEnabled2, int lengthOfbyte2,int digLen2) {
		ByteBuffer buff = ByteBuffer.allocate(lengthOfbyte2);
	    int block2 = lengthOfbyte2 - digLen2;
		
		try {
			byte[] b = randomBytes(100);					
			int pid = AixEntropy.getParentPid();
			// ByteBuffer writes big-endian by default; the order call comes after putInt and does
			// not change the bytes already written.
			ByteBuffer byteParentId = ByteBuffer.allocate( 4 ).putInt( pid );
			byteParentId.order( ByteOrder.BIG_ENDIAN );
			byte[] ByteId = byteParentId.array();

			// new String(bytes) decodes with the platform charset, so the bytes hashed later
			// through getBytes need not equal these raw bytes.
			String pidString = new String( ByteId );
			String daemon_idString = pidString.concat( new String(Hex.longToByteArray( Runtime.getRuntime().freeMemory() )) );
			// A missing property makes the String constructor throw NullPointerException, which
			// sends the method to its catch path.
			String user_name = new String(System.getProperty("user.name"));
			String user_dir = new String(System.getProperty("user.dir"));
			String user_home = new String(System.getProperty("user.home"));
			String java_library_path = new String(System.getProperty("java.library.path"));
			String os_arch = new String(System.getProperty("os.arch"));
			String java_version_specification = new String(System.getProperty("java.vm.specification.version"));
			String java_vm_name = new String(System.getProperty("java.vm.name"));
			byte[] values = user_name.concat(user_dir).concat(user_home).concat(java_library_path).concat(os_arch).concat(java_version_specification).concat(java_vm_name).getBytes();
			String value = daemon_idString.concat( new String(values));
			String dateTime = value.concat( new String(Hex.longToByteArray(System.currentTimeMillis())) );
			byte[] random_value = randomBytes(100);
			String separator = dateTime.concat( new String(random_value) );

			// The whole concatenation is hashed once; only its digest reaches the buffer.
			buff.put(digest.digest(separator.getBytes()));
			buff.rewind();
			
			final byte[] temp = new byte[separator.getBytes().length];

		    for ( int i = 0 ; i < temp.length ; i++ )
		    {
		      temp[i] = 0 ;	      
		    }		   
			new String( temp );

			if (prdEnabled2 == 1) {				
				// Same layout as collectFromRandom: digest first, then lengthOfbyte2 - digLen2
				// bytes from b starting at index digLen2.
				buff.get(b,0,digLen2);			

				// fold the trailing part of the random bytes into the leading part
				for (int i = 0; i < block2; i++) 
					b[i] = (byte) (b[i] ^ b[i + block2]);
									
				buff.put(b,digLen2,block2);
			}
		} catch ( Exception e ) {
			byte[] b = randomBytes( lengthOfbyte2 );
			buff.put(b);
		} 
		buff.rewind();
		
		return buff;
	}
	
	/**
	 * Returns lengthOfbyte bytes. The loop overwrites b from index 0 on each read and stops after
	 * a read that returns more than one byte, or at end of stream. A short read leaves the tail of
	 * b zero. If the device is missing or unreadable, a SHA224 HashDRBG fills b instead; if that
	 * also fails, a RuntimeException is thrown.
	 */
	private static byte[] randomBytes(int lengthOfbyte) {
		final String randomDevice = "/dev/urandom";
		byte[] b = new byte[lengthOfbyte];
	    FileInputStream dataStream = null;
	      	      	        
	    try {
	      dataStream = new FileInputStream(randomDevice);
	      b = new byte[lengthOfbyte];
	      // read again until a single read returns more than one byte or the stream ends
	      while (true) {
	  
	        int nread = dataStream.read(b);
	      
	        if(-1 == nread)
	          break;
	      
	        if(nread > 1)
	          break;
	      }    
	    } catch (FileNotFoundException e) {
	    	try {
	    	 	HashDRBG drbg = new HashDRBG("SHA224");
				drbg.nextBytes(b);
			} catch (Exception e1) {		
				throw new RuntimeException("can not used SystemRandom for Entropy");
			}
	    } catch (IOException e) {
	    	try {
	    	 	HashDRBG drbg = new HashDRBG("SHA224");
				drbg.nextBytes(b);
			} catch (Exception e1) {		
				throw new RuntimeException("can not used SystemRandom for Entropy");
			}
	    } finally {
		      
	      try {
	        if (dataStream != null) 
	          dataStream.close();
	      } catch (IOException e) {
	      	  e.printStackTrace();
	      }
	    }
	    
	    return b;	
	}	

	/**
	 *  Reads the parent process id from the shell's error output.
	 *  Falls back to a random value when none is found and returns 0 on failure.
	 */
	private static int getParentPid () {
		// exec(String) splits the command on spaces, so the shell receives the expanded @$PPID@ as
		// a command name.
		String cmd[] = {"/bin/sh","-c","@$PPID@"};
		SecureRandom sr = new SecureRandom();
		// Clearing the sign bit keeps the fallback non-negative; for example, nextInt -5 becomes
		// 2147483643.
		int returnValue = ( (sr.nextInt()) & 0x7fffffff );
		
		try {
	  		Runtime rt = Runtime.getRuntime();
	  		Process pt = rt.exec(cmd[0] + " " + cmd[1] + " " + cmd[2]);
	        InputStream stderr = pt.getErrorStream();
	        InputStreamReader isr = new InputStreamReader(stderr);
	  		BufferedReader br = new BufferedReader(isr);
    		String parent = br.readLine();
    		// The first stderr line is split on '@', and the second token is parsed as the id. A
    		// parsed value of zero or less keeps the random fallback.
    		StringTokenizer stroke = new StringTokenizer(parent,"@");
    		if (stroke.hasMoreTokens()) {
    				stroke.nextToken();
    				String parentPid = stroke.nextToken();
    				int ret_value = Integer.parseInt(parentPid);
    				if (ret_value > 0) 
    					returnValue = ret_value;
    		}
	  	} catch (Exception e) { 
	  		// A null line, a missing second token or a non-numeric token all end here with 0.
	  		returnValue = 0;
	  	}

	  	return returnValue;
	}
	  
	 /**
	  * Starts ten threads named in output as MyThread-1000 to MyThread-1009, each looping forever.
	  * It then calls run() on the last thread directly, which runs that loop on the calling
	  * thread, so this method does not return.
	  */
	 public void test() {
	 	Thread thread = null;

		for ( int i = 0; i < 10; i++ ) {
			thread = new Thread( new TR( i ) );
			System.out.println("MyThread-" + (i + 1000) );
			thread.start();
		}

		if ( thread != null ) thread.run();
	}

	public class TR implements Runnable {
		private AixEntropy owner = AixEntropy.this;
		private int index = 0;
		
		TR( int no ) {
			index = no;
		}

		public void run() {

			// An interrupt during the sleep is printed and the loop continues.
			while( true ) {
				try {
					Thread.sleep( 10000 );
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		}		
	}
}
