package com.dalleria.oms.auth.utility.crypto;

public class HsmException extends Exception {
}
