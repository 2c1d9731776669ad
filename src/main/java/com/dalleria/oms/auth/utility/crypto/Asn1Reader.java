package com.dalleria.oms.auth.utility.crypto;

public class Asn1Reader {
}
