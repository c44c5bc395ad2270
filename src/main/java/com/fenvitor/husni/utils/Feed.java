package com.fenvitor.husni.utils;

/**
 * One news feed as Config registers it: URL, display name, tag, two flags and a number.
 */
public final class Feed {
    public final String urlNews;
    public final String feedName;
    public final String feedTag;
    public final boolean feedOnT;
    public final boolean feedOnM;
    public final int number;

    /**
     * Package-private, so only code in utils creates feeds; all fields are final.
     */
    Feed(String urlNews, String feedName, String feedTag, boolean feedOnT, boolean feedOnM, int number) {
        this.urlNews = urlNews;
        this.feedName = feedName;
        this.feedTag = feedTag;
        this.feedOnT = feedOnT;
        this.feedOnM = feedOnM;
        this.number = number;
    }
}
