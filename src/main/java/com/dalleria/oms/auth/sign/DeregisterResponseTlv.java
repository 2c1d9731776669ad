package com.dalleria.oms.auth.sign;

public class DeregisterResponseTlv {
}
