package com.priretec.fido.util;

public class Base64UrlCodec {
}
