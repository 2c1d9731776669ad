package com.dalleria.oms.auth.utility.crypto;

public class StringEncryptor {
}
