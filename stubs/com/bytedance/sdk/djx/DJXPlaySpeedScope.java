// Stand-in for the DJX drama SDK's speed scope.
package com.bytedance.sdk.djx;

public enum DJXPlaySpeedScope { DJX_VIDEO_SPEED_SCOPE_DRAMA }
