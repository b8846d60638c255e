package remote

import android.os.IBinder
import android.os.RemoteException

/** Wraps a vendor binder and reads the id through it. */
interface RemoteCaller {
    fun asInterface(binder: IBinder?): Any?

    @Throws(RemoteException::class)
    fun readOaidFromService(service: Any?): Any?
}
