// Stand-in for Google Play services' com.google.android.gms.common.data.DataHolder (not part of
// this project).
package com.google.android.gms.common.data;

/**
 * The rows a data buffer reads.
 */
public final class DataHolder {

    public final Object[] rows;

    /** Set by close(). */
    public boolean closed;

    public DataHolder(final Object[] rows) {
        this.rows = rows;
    }

    public final void close() {
        closed = true;
    }
}
