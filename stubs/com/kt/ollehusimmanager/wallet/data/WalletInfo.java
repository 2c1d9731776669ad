package com.kt.ollehusimmanager.wallet.data;

/**
 * Stand-in for the USIM wallet service's card information record (com.kt.ollehusimmanager.wallet.data,
 * outside code); only its type is named by the service interface.
 */
public class WalletInfo {
    public WalletInfo() {
    }
}
