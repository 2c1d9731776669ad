package com.dalleria.touchen.onepass.sdk.common;

public interface DigestInfo {
    
    /**
     * size of hash value
     */
    public static final int     HASH_LENGTH     = 20;
    /**
     * size of digest
     */
    public static final int     DIGEST_LENGTH   = 20;
    /**
     * size of output
     */
    public static final int     OUTPUT_LENGTH   = 20;

    /**
     * get a string description of this digest
     * @return description
     */
    public String               getDescription();
    
    /**
     * get name value.
     * 
     * @return name string
     */
    public String               getName();
    
    /**
     * get algorithm name
     */
    public String               getAlgorithm();

}
