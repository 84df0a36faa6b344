// Stand-in for Google Play services' com.google.android.gms.common.api.Status (not part of this
// project).
package com.google.android.gms.common.api;

/**
 * The outcome of a service call, as a StatusCallback receives it.
 */
public final class Status {
}
