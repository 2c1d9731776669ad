package com.priretec.fido.codec;

public class ByteCodec {
}
