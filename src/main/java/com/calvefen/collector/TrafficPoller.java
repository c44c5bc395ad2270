/*
 * Reads four byte counters every 500 ms, for up to 60 rounds, and passes them to
 * recordTrafficDelta, which keeps each counter's peak rate in trafficSamples. The Wi-Fi figures
 * are total minus mobile bytes. The loop runs only while the sampling flag it shares with
 * WifiRssiPoller is true.
 */
package com.calvefen.collector;

import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

class TrafficPoller implements Runnable {
    final WifiNetworkInfo collector;

    TrafficPoller(WifiNetworkInfo wifiNetworkInfo) {
        collector = wifiNetworkInfo;
    }

    @Override
    public void run() {
        collector.sampleCount = 0;
        // Holds the previous value and timestamp per counter; the first round only seeds it.
        Map<String, Object> trafficAccumulator = new HashMap<String, Object>();
        while (collector.sampleCount < 60 && collector.sampling) {
            collector.recordTrafficDelta(TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes(), "TXTW", trafficAccumulator, collector.trafficSamples);
            collector.recordTrafficDelta(TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes(), "RXTW", trafficAccumulator, collector.trafficSamples);

            collector.recordTrafficDelta(TrafficStats.getMobileTxBytes(), "TXTM", trafficAccumulator, collector.trafficSamples);
            collector.recordTrafficDelta(TrafficStats.getMobileRxBytes(), "RXTM", trafficAccumulator, collector.trafficSamples);
            collector.sampleCount++;
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignore) {
                collector.sampling = false;
            }
        }
    }
}
