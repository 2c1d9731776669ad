/*
 * Gives a holder of the binder access to the service's ServiceApi.
 */
package net.melvivio.d3o.service;

public interface ServiceProvider {

    ServiceApi getService();

}
