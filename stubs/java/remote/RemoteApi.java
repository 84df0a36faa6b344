// Stand-in for Google Play services' internal remote API description (not part of this project).
package remote;

/**
 * The API a remote request belongs to.
 */
public interface RemoteApi {
}
