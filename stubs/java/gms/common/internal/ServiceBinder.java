// Stand-in for Google Play services' internal service proxy (not part of this project).
package gms.common.internal;

import android.os.IBinder;

import binder.ServiceProxy;

public class ServiceBinder extends ServiceProxy {

    public ServiceBinder(final IBinder remote, final String descriptor) {
        super(remote, descriptor);
    }
}
