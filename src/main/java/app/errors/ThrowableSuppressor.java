/*
 * Forwards one throwable into another's suppressed list after both arguments pass a null check.
 */
package app.errors;

import platform.AbstractSuppressor;

import intrinsics.NullChecks;

public class ThrowableSuppressor extends AbstractSuppressor {

    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        NullChecks.checkNotNullParameter(cause, "cause");
        NullChecks.checkNotNullParameter(exception, "exception");
        cause.addSuppressed(exception);
    }
}
