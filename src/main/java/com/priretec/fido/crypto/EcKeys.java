package com.priretec.fido.crypto;

public class EcKeys {
}
