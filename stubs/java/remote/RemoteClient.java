// Stand-in for Google Play services' internal remote client (not part of this project).
package remote;

import client.ApiClient;

/**
 * A client whose service is a RemoteBinder.
 */
public class RemoteClient extends ApiClient {
}
