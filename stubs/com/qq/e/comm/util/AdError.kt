// Stand-in for the GDT SDK's ad error.
package com.qq.e.comm.util

class AdError(@JvmField val code: Int, @JvmField val msg: String?)
