package com.priretec.fido.uaf.util;

public class FIDODebug {
}
