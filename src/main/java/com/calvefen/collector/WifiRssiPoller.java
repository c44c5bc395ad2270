/*
 * Background loop that reads the current Wi-Fi RSSI every 500 ms, for up to 60 readings, and keeps
 * the running maximum and mean on a WifiNetworkInfo until sampling is cleared.
 */
package com.calvefen.collector;

import android.net.wifi.WifiInfo;

class WifiRssiPoller implements Runnable {
    final WifiNetworkInfo collector;
    final WifiInfo wifiInfo;

    WifiRssiPoller(WifiNetworkInfo wifiNetworkInfo, WifiInfo wifiInfo) {
        collector = wifiNetworkInfo;
        this.wifiInfo = wifiInfo;
    }

    @Override
    public void run() {
        WifiInfo wifiInfo = null;
        int rssi;
        collector.sampleCount = 0;
        while (collector.sampleCount < 60 && collector.sampling) {
            try {
                wifiInfo = this.wifiInfo;
                try {
                    // A fresh connection info is preferred, with the construction-time snapshot
                    // used if the lookup throws. A failed reading is not counted, but the finally
                    // block still sleeps.
                    wifiInfo = collector.wifiManager.getConnectionInfo();
                } catch (Exception ignore) {
                }
                rssi = wifiInfo.getRssi();
                collector.maxRssi = (collector.maxRssi >= rssi ? collector.maxRssi : rssi);
                collector.avgRssi = (collector.avgRssi * collector.sampleCount + rssi) / ++collector.sampleCount;
            } catch (Exception ignore) {
            } finally {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignore) {
                    collector.sampling = false;
                }
            }
        }
    }
}
