/*
 * Java bean holding one recommended drama's long id behind a getter and a setter.
 */
package com.kq.bjmfdj.data;

/** A recommended drama id. */
public class RecommendBean {
    private long shortplay_id;

    public long getShortplay_id() {
        return shortplay_id;
    }

    public void setShortplay_id(long id) {
        shortplay_id = id;
    }
}
