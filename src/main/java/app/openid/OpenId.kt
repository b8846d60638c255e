package app.openid

import deviceid.RemoteProxy

/** Heytap open-id service and its binder proxy. */
interface OpenIdService

class OpenIdProxy : RemoteProxy(), OpenIdService

object OpenIdStub {
    /** Transaction code of the id call. */
    @JvmField
    var code = 1
}
