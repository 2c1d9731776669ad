package com.priretec.fido.client.https;

public class IHTTPCallback {
}
