/*
 * Gives a Binder interface its client-side entry point: asInterface turns an IBinder into a
 * TrustedWebActivityCallback, returning the object registered in the same process under the
 * descriptor string when there is one, and otherwise wrapping the binder in a Proxy that exposes
 * it only through asBinder.
 */
package app.trusted.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface TrustedWebActivityCallback extends IInterface {
    abstract class Stub
            extends Binder
            implements TrustedWebActivityCallback {

        public static TrustedWebActivityCallback asInterface(
                IBinder obj) {
            // A null binder yields null, not a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface _local = obj.queryLocalInterface(
                    "android.support.customtabs.trusted.ITrustedWebActivityCallback");
            if (_local != null && _local instanceof TrustedWebActivityCallback) {
                return (TrustedWebActivityCallback) _local;
            }
            return new Proxy(obj);
        }

        public static class Proxy
                implements TrustedWebActivityCallback {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
