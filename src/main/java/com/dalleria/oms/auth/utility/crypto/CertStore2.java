package com.dalleria.oms.auth.utility.crypto;

/**
 * A store of the user's certificates.
 */
public interface CertStore2 {
}
