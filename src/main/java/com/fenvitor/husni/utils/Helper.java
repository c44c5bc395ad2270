package com.fenvitor.husni.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton keeping the registered news feeds in call order; the private constructor leaves
 * INSTANCE as the only object.
 */
public final class Helper {
    public static final Helper INSTANCE = new Helper();

    /**
     * Guarded by this object's lock through the synchronized methods.
     */
    private final List<Feed> feeds = new ArrayList<>();

    private Helper() {}

    /**
     * Keeps a feed with all its values, after those added before it.
     */
    public synchronized void addFeed(String urlNews, String feedName, String feedTag, boolean feedOnT, boolean feedOnM, int number) {
        // There is no duplicate check: adding the same feed twice keeps both.
        feeds.add(new Feed(urlNews, feedName, feedTag, feedOnT, feedOnM, number));
    }

    public synchronized List<Feed> getFeeds() {
        // A read-only copy, so later addFeed calls never change a list already handed out.
        return Collections.unmodifiableList(new ArrayList<>(feeds));
    }
}
