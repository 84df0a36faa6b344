// Stand-in for Google Play services' internal service client (not part of this project).
package gms.common.internal;

import client.ApiClient;

/**
 * A client whose service is a ServiceBinder.
 */
public class ServiceClient extends ApiClient {
}
