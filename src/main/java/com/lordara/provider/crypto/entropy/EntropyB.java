/*
 * Chooses an entropy collector by the prefix of os.name and returns its output in a buffer of the
 * requested length. entropyCollectionOfOS normalises the mode, maps the digest name to its length
 * and enlarges the request when prediction resistance is 1. Modes 0 and 1 use collectFromRandom
 * and mode 2 uses collectFromSystem. Any exception is printed and rethrown as
 * IllegalStateException. zeroize replaces the held buffer with an empty one.
 */
package com.lordara.provider.crypto.entropy;

import com.lordara.provider.crypto.SelfTest;

import java.nio.ByteBuffer;

/**
 *  This class is answerable for deducing entropy of each operating system.
 *  
 */
public class EntropyB {
	/**
	 * Read once at class load. The OS checks below go by prefix; an OS matching none is
	 * rejected with an exception.
	 */
	private static String osName = System.getProperty("os.name");
	/**
	 * The method returns this same object, so zeroize reassigning the field does not clear a
	 * buffer a caller already holds.
	 */
	private ByteBuffer buffer = null;
	private WindowsEntropy windowsEntropy = null;
	private LinuxEntropy linuxEntropy = null;
	private SolarisEntropy solarisEntropy = null;
	private HpEntropy hpEntropy = null;
	private AixEntropy aixEntropy = null;
	
	/**
	 *	Default Constructor
	 */
	public EntropyB() {
	}

	
	/**
	 *  This method deduces each operating system's entropy.
	 *
	 *@return the collected entropy
	 *
	 */
	public ByteBuffer entropyCollectionOfOS( int reqLength , int andMode , int outputReinforce , int inputReinforce , String digestAlgorithm , int predictResis) {
		

		int digestLength = 0;
		int selfSelection = SelfTest.getState();		
		
		try {
			// A SelfTest state of 3 forces mode 2. Otherwise, any mode outside 0 to 2 becomes 0,
			// so the switches below only ever see 0, 1 or 2.
			if( selfSelection == 3 ) {
				 andMode = 2;
			} else {
				if( andMode != 0 && andMode != 1 && andMode != 2 ) 
					andMode = 0;
			}

			// This only prints a message; collection still goes ahead with the given length.
			if( reqLength > inputReinforce )
				System.out.println("Input Error of Request Output Entropy Length");

			// Both plain and hyphenated names are accepted here. An unknown name leaves
			// digestLength at 0, so the collector's whole buffer counts as space after the digest.
			if( digestAlgorithm.equals("SHA1") || digestAlgorithm.equals("SHA-1") ) digestLength = 20; 
			if( digestAlgorithm.equals("SHA224") || digestAlgorithm.equals("SHA-224") ) digestLength = 28; 
			if( digestAlgorithm.equals("SHA256") || digestAlgorithm.equals("SHA-256") ) digestLength = 32; 
			if( digestAlgorithm.equals("SHA384") || digestAlgorithm.equals("SHA-384") ) digestLength = 48; 
			if( digestAlgorithm.equals("SHA512") || digestAlgorithm.equals("SHA-512") )	digestLength = 64; 

			// Integer division rounds down: a request of 32 becomes 48, and 33 becomes 49.
			if (predictResis == 1) reqLength = reqLength + (reqLength / 2);
			
			// Unsupported systems are rejected before any allocation. The exception is caught
			// below and rethrown wrapped.
			if( !osName.startsWith("Windows") && !osName.startsWith("Linux") && !osName.startsWith("SunOS")
					&& !osName.startsWith("HP-UX") && !osName.startsWith("AIX") )
				throw new IllegalStateException("Unsupported operating system " + osName);

			// Each collector returns a rewound buffer of exactly reqLength bytes, so the put fills
			// this buffer completely.
			buffer = ByteBuffer.allocate(reqLength);
			buffer.rewind();

			if(osName.startsWith("Windows")) {				
				windowsEntropy = new WindowsEntropy(digestAlgorithm);
				switch( andMode ) {
					case 0:       		
						buffer.put(windowsEntropy.collectFromRandom(predictResis,reqLength,digestLength));
						break;
					case 1:
						buffer.put(windowsEntropy.collectFromRandom(predictResis,reqLength,digestLength));
						break;
					case 2:
						buffer.put(windowsEntropy.collectFromSystem(predictResis,reqLength,digestLength));
						break;
					default:
					    System.out.println("["+andMode+"]"+"Illegal Mode Opeation " + osName );
				 }
			} 
			
			if(osName.startsWith("Linux")) {				
				linuxEntropy = new LinuxEntropy(digestAlgorithm);
				switch( andMode ) {
					case 0:       		
						buffer.put(linuxEntropy.collectFromRandom(predictResis,reqLength,digestLength));
						break;
					case 1:
						buffer.put(linuxEntropy.collectFromRandom(predictResis,reqLength,digestLength));
						break;
					case 2:
						buffer.put(linuxEntropy.collectFromSystem(predictResis,reqLength,digestLength));
						break;
					default:
					    System.out.println("["+andMode+"]"+"Illegal Mode Opeation " + osName );
				}
			} 			
			
			if(osName.startsWith("SunOS")) {				
				solarisEntropy = new SolarisEntropy(digestAlgorithm);
				switch( andMode ) {
					case 0:    		
						buffer.put(solarisEntropy.collectFromRandom(predictResis,reqLength,digestLength));
						break;
					case 1:
						buffer.put(solarisEntropy.collectFromRandom(predictResis,reqLength,digestLength));
						break;
					case 2:
						buffer.put(solarisEntropy.collectFromSystem(predictResis,reqLength,digestLength));
						break;
					default:
					    System.out.println("["+andMode+"]"+"Illegal Mode Opeation " + osName );
				}
			} 
						
			
			if(osName.startsWith("HP-UX")) {				
				hpEntropy = new HpEntropy(digestAlgorithm);
				switch( andMode ) {
					case 0:    		
						buffer.put(hpEntropy.collectFromRandom(predictResis,reqLength,digestLength));
						break;
					case 1:
						buffer.put(hpEntropy.collectFromRandom(predictResis,reqLength,digestLength));
						break;
					case 2:
						buffer.put(hpEntropy.collectFromSystem(predictResis,reqLength,digestLength));
						break;
					default:
					    System.out.println("["+andMode+"]"+"Illegal Mode Opeation " + osName );
				}
			} 	
			
			if(osName.startsWith("AIX")) {				
				aixEntropy = new AixEntropy(digestAlgorithm);
				switch( andMode ) {
					case 0:   		
						buffer.put(aixEntropy.collectFromRandom(predictResis,reqLength,digestLength));
						break;
					case 1:
						buffer.put(aixEntropy.collectFromRandom(predictResis,reqLength,digestLength));
						break;
					case 2:
						buffer.put(aixEntropy.collectFromSystem(predictResis,reqLength,digestLength));
						break;					
					default:
					    System.out.println("["+andMode+"]"+"Illegal Mode Opeation " + osName );
				}
			} 	
		} catch ( Exception e ) {
			e.printStackTrace();
			throw new IllegalStateException("Entropy collection failed", e);
		}
		// The put left the position at the end, so the buffer is rewound for reading.
		buffer.rewind();
		
		return buffer;
	}
	
	/**
	 * Drops the reference to the last result by replacing it with an empty buffer; the old
	 * buffer's contents are not overwritten.
	 */
	public final void zeroize() {
		this.buffer = ByteBuffer.allocate(0);
	}

}
