package com.bumptech.glide.manager;

/** Parameter type of DeviceInfoProvider's lifecycle constructor. */
public class k {
}
