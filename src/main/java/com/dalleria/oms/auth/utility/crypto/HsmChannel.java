package com.dalleria.oms.auth.utility.crypto;

/**
 * The HSM session's connection: the packet socket to the HSM host.
 */
public class HsmChannel extends PacketSocket {
    public HsmChannel(String hostname, int port) throws TransportException {
        super(hostname, port);
    }
}
