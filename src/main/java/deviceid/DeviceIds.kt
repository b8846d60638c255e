/*
 * Declares a call-with-Context contract plus marker interfaces, each with a proxy class. Every
 * proxy holds an IBinder in remote, which must be assigned before it is read or lateinit throws.
 */
package deviceid

import android.content.Context
import android.os.IBinder

interface ContextCall<T> {
    fun call(ctx: Context): T
}

// Vendor id service interfaces and their binder proxies.
interface IDidAidlInterface
interface IMsaIdInterface
interface IOpenDeviceIdentifierService
interface IDeviceidInterface
interface IOAIDInterface
interface IDeviceIdService

abstract class RemoteProxy {
    lateinit var remote: IBinder
}

class DidProxy : RemoteProxy(), IDidAidlInterface
class MsaIdProxy : RemoteProxy(), IMsaIdInterface
class OpenDeviceIdentifierProxy : RemoteProxy(), IOpenDeviceIdentifierService
class DeviceidProxy : RemoteProxy(), IDeviceidInterface
class OAIDProxy : RemoteProxy(), IOAIDInterface
class DeviceIdServiceProxy : RemoteProxy(), IDeviceIdService
