package com.bumptech.glide;

/** The app's own account state (not Glide's). */
public final class c {
    private static final c b = new c();
    /** Signed in: watched time counts toward the daily award. */
    public boolean a;
    public boolean vip;
    public String token, type, account;

    public static c q() {
        return b;
    }

    /** VIP account: ad-reward entries stay shut. */
    public boolean a() {
        return vip;
    }
}
