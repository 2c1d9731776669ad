/*
 * Binder handed to bound clients; getService returns the owning DroidXLibraryService, which
 * therefore implements ServiceApi, as the client's entry point.
 */
package net.melvivio.d3o.service;

import android.os.Binder;

import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

public class ServiceBinder extends Binder implements ServiceProvider {

    public final DroidXLibraryService service;

    public ServiceBinder(DroidXLibraryService service) {
        this.service = service;
    }

    @Override
    public ServiceApi getService() {
        return service;
    }
}
