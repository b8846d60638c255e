// Stand-in for the Nov reader SDK's story: chapters 1..total, free up to freeChapters; index = last read.
package com.bytedance.sdk.nov.api.model;

public class NovStory {
    public long id;
    public String title, coverImage;
    public int index, total, freeChapters, unlockedTo;
    public long actionTime;

    public NovStory(long id, String title, String coverImage, int total, int freeChapters) {
        this.id = id; this.title = title; this.coverImage = coverImage; this.total = total; this.freeChapters = freeChapters;
    }

    public long getId() { return id; }
    public String getTitle() { return title; }
    public String getCoverImage() { return coverImage; }
    public int getIndex() { return index; }
    public int getTotal() { return total; }
    public long getActionTime() { return actionTime; }
    public int getFreeChapters() { return freeChapters; }
}
