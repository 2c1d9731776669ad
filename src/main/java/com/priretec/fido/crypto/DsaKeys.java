package com.priretec.fido.crypto;

/**
 * Key helper of the third signature family: the same static API as {@link EcdsaSignature}.
 */
public class DsaKeys extends EcdsaSignature {
}
