// Stand-in for Google Play services' internal service client (not part of this project).
package client;

import binder.ServiceProxy;

/**
 * A client connected to a remote service.
 */
public abstract class ApiClient {

    /** The connected service, or null while not connected. */
    public ServiceProxy service;

    public final ServiceProxy getService() {
        return service;
    }
}
