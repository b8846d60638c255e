package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.biz.UserInfoBean;

import java.lang.reflect.Method;

/** Bridge to Bugly's user-info save, whose accessor is synthetic (javac cannot call it directly). */
public final class r_2 {
    public static void a(r mgr, UserInfoBean bean, boolean z) {
        try {
            Method m = r.class.getDeclaredMethod("a", r.class, UserInfoBean.class, boolean.class);
            m.setAccessible(true);
            m.invoke(null, mgr, bean, z);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
