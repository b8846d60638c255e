package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.biz.UserInfoBean;

import java.lang.reflect.Method;

/** Bridge to Bugly's user-info save, whose accessor is synthetic (javac cannot call it directly). */
public final class UserInfoSaver {
    /** {@code force} skips Bugly's limit on the user infos kept locally. */
    public static void save(r manager, UserInfoBean bean, boolean force) {
        try {
            Method m = r.class.getDeclaredMethod("a", r.class, UserInfoBean.class, boolean.class);
            m.setAccessible(true);
            m.invoke(null, manager, bean, force);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
