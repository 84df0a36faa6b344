// Stand-in for Google Play services' internal remote service proxy (not part of this project).
package remote;

import android.os.IBinder;

import binder.ServiceProxy;

public class RemoteBinder extends ServiceProxy {

    public RemoteBinder(final IBinder remote, final String descriptor) {
        super(remote, descriptor);
    }
}
