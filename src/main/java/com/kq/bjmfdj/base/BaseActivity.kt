/*
 * Common AppCompatActivity base for the app's screens; it adds nothing of its own.
 */
package com.kq.bjmfdj.base

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
