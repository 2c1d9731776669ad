/*
 * Adds no members; it inherits everything from the common-library DroidXLibraryService and
 * declares ServiceApi.
 */
package net.melvivio.droidx3.library.com.knb.tbb3;

import net.melvivio.d3o.service.ServiceApi;

public class DroidXLibraryService extends net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService implements ServiceApi {

}
