/*
 * Receives the engine initialization result code that ScanController forwards.
 */
package net.melvivio.d3o.service;

public interface InitializeListener {

    public void onInitialized(int result);

}
