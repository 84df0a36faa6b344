package gms.common.internal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import core.Checks;

public class ErrorDialogFragment extends androidx.fragment.app.i_2 {


    public Dialog dialog;
    public DialogInterface.OnCancelListener onCancelListener;
    public AlertDialog alertDialog;


    @Override
    public final Dialog J() {
        final Dialog dialog = this.dialog;
        if (dialog == null) {
            this.W = false;
            final AlertDialog alertDialog = this.alertDialog;
            Context context;
            if (this.s == null) {
                context = null;
            }
            else {
                context = this.s.l;
            }
            if (alertDialog == null) {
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
        if (this.onCancelListener != null) {
            this.onCancelListener.onCancel(dialogInterface);
        }
    }

}
