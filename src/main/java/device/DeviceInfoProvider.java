/*
 * Loads or creates one UUID per install and shares it through static fields, reads the wlan0 MAC
 * address, and hands device id, common params and log flushing to the logging library. The Context
 * constructor is what fills cachedUuid: it reads a UUID from the DeviceStore file, or derives one
 * from the Android ID (or at random) and writes it back. getOrCreateDeviceId builds such an
 * instance only for that side effect and then keeps the string form. The mode field set by each
 * constructor selects behaviour in resetUpdateState and d. Many listener methods have empty
 * bodies.
 */
package device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import logging.LogManager;

import callback.ActionCallback;

import com.apm.applog.AppLog;
import com.apm.insight.ICommonParams;
import com.apm.insight.c;
import com.apm.insight.d;
import com.apm.insight.log.ILog;
import com.apm.insight.log.VLog;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.g;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.ss.ttvideoengine.SeekCompletionListener;

import common.DeviceMetaSource;

import event.EventCallback;

import app.gold.ServiceLocator;

import handler.TaskHandler;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import listener.StateListener;
import listener.StateObserver;

import storage.DeviceStore;

import update.UpdateManager;

/**
 *  设备信息提供者
 */
public final class DeviceInfoProvider implements c, ICommonParams, d, DeviceMetaSource, EventCallback, ActionCallback, TaskHandler, Lifecycle,
        g, SeekCompletionListener, NativeExpressMediaListener, StateListener, StateObserver
{

    /**
     * Shared by every instance. Volatile, so a thread that takes the unlocked fast path in the
     * constructor sees a fully set value.
     */
    public static volatile UUID cachedUuid;
    /**
     * Empty until getOrCreateDeviceId first copies cachedUuid into it; later calls reuse it.
     */
    public static String cachedDeviceId = "";

    /**
     * Scans the interfaces for the one named wlan0 and joins its hardware address as uppercase hex
     * pairs with colons. For example, bytes 0x0A and 0xFF give "0A:FF". Returns "" when no wlan0
     * interface exists or it has no address.
     */
    @Override
    public String getMacAddress() throws SocketException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface anInterface = interfaces.nextElement();

            if ("wlan0".equals(anInterface.getName())) {
                LogManager.get().logMessage(0, null, "[DeviceMeta] Try to get hardware address from " + anInterface.getName() + ".");
                final byte[] mac = anInterface.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : mac) {
                        // %02X prints a byte's unsigned value in two digits, so byte -1 becomes
                        // "FF".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        // Removes the colon left after the last pair.
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        }
        return "";
    }

    /**
     * Fixed at construction: 0 from the Context constructor, 20 from the lifecycle one, otherwise
     * the given value.
     */
    public final int mode;
    public DeviceInfoProvider(int mode) {
        this.mode = mode;
    }

    public DeviceInfoProvider(Context context) {
        mode = 0;
        // Fast path without locking once the UUID exists. The second check inside the lock stops
        // two threads from each making and saving a different UUID.
        if (cachedUuid != null) {
            return;
        }
        synchronized (DeviceInfoProvider.class) {
            if (cachedUuid == null) {
                UUID realUuid = null;

                // 优先读取已保存的 UUID，没有时由 android_id 生成（或随机生成）并写回文件
                String id = null;
                try {
                    id = ServiceLocator.readFile(DeviceStore.getInstance().uuidFile.getAbsolutePath());
                } catch (Throwable ignored) {
                }
                if (id != null) {
                    try {
                        realUuid = UUID.fromString(id);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                // A missing or malformed file makes the UUID anew.
                if (realUuid == null) {
                    String androidId = null;

                    try {
                        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (Throwable ignored) {
                    }

                    try {
                        if (androidId != null) {
                            // A name-based UUID from the same Android ID is always the same, so
                            // the id can be rebuilt if the file is lost. A random one is used only
                            // when the Android ID is unavailable.
                            realUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                        } else {
                            realUuid = UUID.randomUUID();
                        }
                    } catch (Throwable ignored) {
                    }

                    try {
                        DeviceStore store = DeviceStore.getInstance();
                        // Overwrites the file rather than appending. If generation threw and
                        // realUuid is null, the toString call throws here, the catch swallows it,
                        // and cachedUuid stays null, so the next construction tries again.
                        ServiceLocator.writeText(realUuid.toString(), store.uuidFile, false);
                    } catch (Throwable ignored) {
                    }
                }

                cachedUuid = realUuid;
            }
        }
    }


    public DeviceInfoProvider(com.bumptech.glide.manager.k lifecycle, FragmentManager childFragmentManager) {
        mode = 20;
    }

    /**
     * Synchronized so only one caller at a time can fill cachedDeviceId.
     */
    public static synchronized String getOrCreateDeviceId(Context context) {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            // The new instance is discarded; only its effect on cachedUuid matters.
            new DeviceInfoProvider(context);

            UUID realUuid = cachedUuid;
            // When no UUID could be made, "" is returned and the next call retries.
            if (realUuid != null) {
                cachedDeviceId = realUuid.toString();
            }
        }
        return cachedDeviceId;
    }

    private final void ensureUuidLoaded() {
    }

    private final void releaseResources() {
    }

    @Override
    public void a(FragmentActivity fragmentActivity) {
    }

    @Override
    public void removeListener(LifecycleListener listener) {
    }

    @Override
    public void c(Object contextObj) {
    }

    @Override
    public void d() {
        switch (mode) {
            case 20:
            default:
        }
    }

    @Override
    public void addListener(LifecycleListener listener) {
        // Calls onStart at once on registration. The listener is not stored, and removeListener
        // does nothing.
        listener.onStart();
    }

    @Override
    public void resetUpdateState() {
        switch (mode) {
            // Mode 7 only adds a log line and falls through, so every mode ends in
            // UpdateManager.exitUpdate.
            case 7:
                Log.i("UpdateLog", "用户点同意 logoutUpdate --- 退出更新 --- ");
            default:
                UpdateManager.exitUpdate();
                return;
        }
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public Map getCommonParams() {
        // Returns a new empty map on each call.
        return new HashMap<>();
    }

    @Override
    public List getPatchInfo() {
        return null;
    }

    @Override
    public Map getPluginInfo() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    /**
     * 获取用户ID
     */
    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public String getDeviceId() {
        final AppLog appLog = AppLog.getInstance(com.apm.insight.g.a().P());
        // Yields "" instead of failing when the logging library has no instance.
        return appLog == null ? "" : appLog.getDid();
    }

    /**
     * Asks the log instance for this aid to flush asynchronously. When there is none, it flushes
     * VLog globally, but only if apmAid equals the value from com.apm.insight.f.j().
     */
    public void flushLog(String apmAid) {
        try {
            ILog logInstance = VLog.getInstance(apmAid);
            if (logInstance != null) {
                logInstance.asyncFlush();
            } else if (TextUtils.equals(com.apm.insight.f.j(), apmAid)) {
                VLog.flush();
            }

        } catch (Throwable e) {
            // On any failure above, tries the same conditional global flush, and a second failure
            // is ignored.
            try {
                if (TextUtils.equals(com.apm.insight.f.j(), apmAid)) {
                    VLog.flush();
                }
            } catch (Throwable ignored) {
            }

        }
    }

    @Override
    public void onCompletion(boolean success) {
    }

    @Override
    public void onVideoCached(NativeExpressADView view) {
    }

    @Override
    public void onVideoComplete(NativeExpressADView view) {
    }

    @Override
    public void onVideoError(NativeExpressADView view, AdError adError) {
    }

    @Override
    public void onVideoInit(NativeExpressADView view) {
    }

    @Override
    public void onVideoLoading(NativeExpressADView view) {
    }

    @Override
    public void onVideoPageClose(NativeExpressADView view) {
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView view) {
    }

    @Override
    public void onVideoPause(NativeExpressADView view) {
    }

    @Override
    public void onVideoReady(NativeExpressADView view, long duration) {
    }

    @Override
    public void onVideoStart(NativeExpressADView view) {
    }





}
