/*
 * A dialog fragment that shows a supplied dialog when one is set. Otherwise it builds an empty
 * AlertDialog once from the host's context and reuses it. Cancel events go to an optional
 * listener.
 */
package gms.common.internal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import core.Checks;

public class ErrorDialogFragment extends androidx.fragment.app.DialogFragment {


    /**
     * When this is non-null, it takes priority and is returned unchanged.
     */
    public Dialog dialog;
    public DialogInterface.OnCancelListener onCancelListener;
    public AlertDialog alertDialog;


    @Override
    public final Dialog onCreateDialog() {
        final Dialog dialog = this.dialog;
        if (dialog == null) {
            this.showsDialog = false;
            final AlertDialog alertDialog = this.alertDialog;
            Context context;
            if (this.host == null) {
                context = null;
            }
            else {
                context = this.host.context;
            }
            if (alertDialog == null) {
                // A fragment with no host leaves context null and fails this check, so the
                // fallback dialog can only be built while attached.
                Checks.checkNotNull(context);
                this.alertDialog = new AlertDialog.Builder(context).create();
                return this.alertDialog;
            }
            return this.alertDialog;
        }
        return dialog;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // With no listener set, a cancel is ignored.
        if (this.onCancelListener != null) {
            this.onCancelListener.onCancel(dialogInterface);
        }
    }

}
