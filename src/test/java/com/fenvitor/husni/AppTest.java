/*
 * Checks that starting App registers seventeen feeds in a fixed order, with their field values,
 * through Helper's shared list.
 */
package com.fenvitor.husni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.fenvitor.husni.utils.Feed;
import com.fenvitor.husni.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric starts App from the manifest for every test in this JVM, and Helper keeps what
     * earlier starts added, so the feeds of this start are the last 17.
     */
    @Test
    public void startRegistersConfigFeedsInOrder() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        List<Feed> all = Helper.INSTANCE.getFeeds();
        // A multiple of 17 shows that each start added the full set and nothing else.
        assertEquals(0, all.size() % 17);
        assertFalse(all.isEmpty());
        // The most recent start added the last 17 entries.
        List<Feed> feeds = all.subList(all.size() - 17, all.size());

        Feed first = feeds.get(0);
        assertEquals("http://feeds.feedburner.com/aplikasi-android/hXjL", first.urlNews);
        assertEquals("TopSkor", first.feedName);
        assertEquals("topskorid", first.feedTag);
        assertTrue(first.feedOnT);
        assertFalse(first.feedOnM);
        assertEquals(3, first.number);

        int[] numbers = new int[17];
        int secondFlagCount = 0;
        for (int i = 0; i < 17; i++) {
            numbers[i] = feeds.get(i).number;
            // Only the first eight feeds have feedOnT set.
            assertEquals(i < 8, feeds.get(i).feedOnT);
            if (feeds.get(i).feedOnM) {
                secondFlagCount++;
                assertEquals("CNN Indonesia Olahraga", feeds.get(i).feedName);
            }
        }
        // Exactly one feed has feedOnM set, and it is CNN Indonesia Olahraga.
        assertEquals(1, secondFlagCount);
        assertArrayEquals(
                new int[] {3, 4, 5, 6, 7, 8, 9, 11, 14, 15, 16, 17, 21, 25, 23, 24, 26}, numbers);
        assertEquals("Indosport", feeds.get(16).feedName);
        assertEquals("indosport", feeds.get(16).feedTag);
    }
}
