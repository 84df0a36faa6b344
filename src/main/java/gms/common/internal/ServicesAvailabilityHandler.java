/*
 * A handler that reacts to message 1 by checking service availability against the required
 * version. For a small set of status codes, it posts an error notification with an optional
 * PendingIntent for resolution. Any other message code is logged and ignored. It binds to the
 * constructing thread's looper when that thread has one.
 */
package gms.common.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import compat.PendingIntentFlags;
import ipc.LooperHandler;

public final class ServicesAvailabilityHandler extends LooperHandler {

    public final ServicesAvailability availability;
    public final Context appContext;

    public ServicesAvailabilityHandler(final ServicesAvailability availability, final Context context) {
        // The handler uses the calling thread's looper if it has one, else the main looper, so
        // construction also works on a thread without a looper.
        super((Looper)((Looper.myLooper() == null) ? Looper.getMainLooper() : Looper.myLooper()), 0);
        this.availability = availability;
        // The application context is kept and used for both the availability check and the
        // PendingIntent.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            default: {
                Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + message.what);
                return;
            }
            case 1: {
                final int version = ServicesVersion.required;
                final ServicesAvailability availability = this.availability;
                final Context appContext = this.appContext;
                final int status = availability.checkAvailability(appContext, version);
                final AtomicBoolean state = ServicesState.initialized;
                // Only statuses 1, 2, 3 and 9 lead to a notification. For example, status 0
                // returns here and shows nothing.
                if (status != 1 && status != 2 && status != 3 && status != 9) {
                    return;
                }
                final Intent intent = availability.getResolutionIntent(appContext, status, "n");
                PendingIntent activity;
                // When no resolution intent exists, the notification is still requested, with a
                // null PendingIntent.
                if (intent == null) {
                    activity = null;
                }
                else {
                    // The value 0x8000000 is FLAG_UPDATE_CURRENT. With request code 0, repeated
                    // messages reuse one PendingIntent and update its extras.
                    activity = PendingIntent.getActivity(appContext, 0, intent, PendingIntentFlags.base | 0x8000000);
                }
                availability.showErrorNotification(appContext, status, activity);
            }
        }
    }

}
