// Stand-in for the Nov reader SDK's page: story, chapter and the reader's page counter.
package com.bytedance.sdk.nov.api.model;

public final class NovPage {
    private final NovStory story;
    private final int chapter, pageIndex;

    public NovPage(NovStory story, int chapter, int pageIndex) { this.story = story; this.chapter = chapter; this.pageIndex = pageIndex; }
    public NovStory getStory() { return story; }
    public int getChapter() { return chapter; }
    public int getPageIndex() { return pageIndex; }
}
