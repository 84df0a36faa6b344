// Stand-in for Google Play services' internal remote call interface (not part of this project).
package api;

import client.ApiClient;

import tasks.ResultHolder;

/**
 * A call run on a connected service client; its answer goes to result.
 */
public interface ClientCall {

    void execute(ApiClient client, ResultHolder result);
}
