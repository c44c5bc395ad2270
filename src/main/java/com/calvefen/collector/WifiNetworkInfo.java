/*
 * Fills a caller-supplied parameter map with Wi-Fi, traffic, latency and bandwidth details, and
 * runs two optional background samplers. The constructor takes a one-time snapshot of the active
 * network and Wi-Fi connection, which later methods read. collect first adds cellular details
 * through CellNetworkInfo, then adds timestamps, Wi-Fi details, traffic counters, latency and
 * bandwidth when the extra-location flag is "1". WifiRssiPoller and TrafficPoller share the
 * sampling flag and sampleCount on this object. Only startWifiSampling sets the flag, so it must
 * come before startTrafficSampling, and putWifiStats or putTrafficSamples clear it, which stops
 * both loops.
 */
package com.calvefen.collector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;

import com.calvefen.param.ParamKey;
import com.calvefen.device.JobHelper;
import com.calvefen.device.PermissionUtils;
import com.calvefen.device.PrefStore;
import com.calvefen.report.ErrorLogger;
import com.calvefen.endpoint.Endpoint;
import com.calvefen.sdk.Calvefen;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;

public class WifiNetworkInfo {
    private Context context;
    /**
     * Snapshot taken at construction; isWifiConnected reads it and nothing refreshes it.
     */
    private NetworkInfo activeNetwork;
    /**
     * Empty until putWifiInfo runs; getBssid filters it.
     */
    private String bssid;
    private ConnectivityManager connectivityManager;
    WifiManager wifiManager;
    private PrefStore settingsStore;
    private WifiInfo wifiInfo;
    private String ssid;

    /**
     * One flag for both pollers: clearing it ends whichever loops are running.
     */
    boolean sampling;
    /**
     * Shared counter that each poller resets to 0 when it starts, so two pollers running at once
     * count together.
     */
    int sampleCount = 0;
    private long startTime;

    /**
     * Running mean and maximum RSSI written by WifiRssiPoller; maxRssi is seeded at -100, so only
     * a reading above that replaces it.
     */
    float avgRssi;
    int maxRssi;

    /**
     * Peak rates from recordTrafficDelta under "M" plus the counter name, with "B" and "DT"
     * companions. startTrafficSampling creates a fresh map, and it is null before that.
     */
    Map trafficSamples;

    /**
     * Each service lookup has its own catch, so a failed connectivity lookup leaves activeNetwork
     * null without stopping the Wi-Fi lookup.
     */
    public WifiNetworkInfo(Context c) {
        this.context = c;
        ssid = "";
        bssid = "";
        settingsStore = new PrefStore(context);
        sampling = false;
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        } catch (Exception ignored) {
        }
        try {
            wifiManager = (WifiManager) c
                    .getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets the statistics before setting sampling and starting the thread, so the poller begins
     * from the -100 and 0 seeds.
     */
    private void startRssiSampling(WifiInfo wifiInfo)  {
        maxRssi = -100;
        avgRssi = 0;
        sampling = true;
        new Thread(new WifiRssiPoller(this, wifiInfo)).start();
    }

    /**
     * Keeps one counter's peak rate in bytes per millisecond. The first call for a key only stores
     * the value and time in the accumulator under paramKeyWT and paramKeyWT+"T". Each later call
     * takes the difference from that pair and stores the new pair. A rate above the stored peak
     * goes under "M"+key, with its byte difference under "M"+key+"B" and its interval under
     * "M"+key+"DT". For example, 10000 bytes over 500 ms gives 20.0.
     */
    final void recordTrafficDelta(Long curVal, String paramKeyWT, Map trafficAccumulator, Map trafficPeak) {
        try {
            if (trafficAccumulator.get(paramKeyWT + "T") == null) {
                trafficAccumulator.put((paramKeyWT + "T"), SystemClock.elapsedRealtime());
                trafficAccumulator.put((paramKeyWT), curVal);
                return;
            }
            Long curTime = SystemClock.elapsedRealtime();
            Long diffTime = curTime - (Long) (trafficAccumulator.get(paramKeyWT + "T"));
            Long diff = curVal - (Long) (trafficAccumulator.get(paramKeyWT));
            trafficAccumulator.put((paramKeyWT + "T"), curTime);
            trafficAccumulator.put((paramKeyWT), curVal);
            // The stored pair is already updated, so the next interval starts from this sample
            // even when nothing changed.
            if (diff == 0) // no need to record
                return;
            //Record the max rate
            if (trafficPeak.get("M" + paramKeyWT) == null ||
                    (float) trafficPeak.get("M" + paramKeyWT) < (diff.floatValue() / diffTime.floatValue())) {
                trafficPeak.put(("M" + paramKeyWT), diff.floatValue() / diffTime.floatValue());
                trafficPeak.put(("M" + paramKeyWT + "B"), diff);
                trafficPeak.put(("M" + paramKeyWT + "DT"), diffTime);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Writes link speed, BSSID, SSID, frequency, Wi-Fi state and, when a scan result carries the
     * connected BSSID, its capabilities string, all from the constructor's WifiInfo snapshot.
     * Nothing is written when collection is blocked or the snapshot is null.
     */
    private void putWifiInfo(Map params) {
        int networkSpeed;
        try {
            if (isCollectionBlocked()) {
                return;
            }
            if (wifiInfo == null) {
                return;
            }
            networkSpeed = wifiInfo.getLinkSpeed();
            params.put(ParamKey.WDS, "" + networkSpeed);
        } catch (Exception ex) {
            return;
        }
        try {
            // Also sets the bssid field that getBssid returns and that the scan matching below
            // compares against.
            if (wifiInfo != null && wifiInfo.getBSSID() != null) {
                bssid = wifiInfo.getBSSID();
            } else {
                bssid = "";
            }
        } catch (Throwable th) {
            try {
                th.printStackTrace();
            } catch (Throwable e) {
                try {
                    e.printStackTrace();
                } catch (Exception ignored) {
                }
                return;
            }
        }
        try {
            params.put(ParamKey.BSD, bssid);
            try {
                if (wifiInfo != null && wifiInfo.getSSID() != null) {
                    ssid = wifiInfo.getSSID();
                } else {
                    ssid = "";
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            params.put(ParamKey.SSD, ssid);

            // Frequency needs API 21; on older releases WGF is left unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                params.put(ParamKey.WGF, ""
                        + wifiInfo.getFrequency());
            }
            try {
                if (wifiManager != null) {
                    params.put(ParamKey.GWS, ""
                            + wifiManager.getWifiState());
                    params.put(ParamKey.ISW, ""
                            + wifiManager.isWifiEnabled());
                    List<ScanResult> scanResultList = wifiManager
                            .getScanResults();
                    if (scanResultList != null && scanResultList.size() > 0) {
                        // Stops at the first result whose BSSID matches; with no match WE is left
                        // unset.
                        for (ScanResult scanResult : scanResultList) {
                            if (scanResult.BSSID.equals(bssid)) {

                                params.put(
                                        ParamKey.WE,
                                        scanResult.capabilities);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } catch (Throwable th) {
            try {
                th.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * On API 21 and later, walks every available network that is connected or connecting. It
     * collects type names for NT and downstream and upstream kbps for LDS and LUS as JSON arrays.
     * A failed capabilities lookup still leaves the name in NT, so the arrays line up by index
     * only when every lookup succeeds. Without network-state permission nothing is written.
     */
    private void putNetworkBandwidth(Map params) {
        if (lacksNetworkStatePermission()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JSONArray lds = new JSONArray();
            JSONArray lus = new JSONArray();
            JSONArray nt = new JSONArray();
            try {
                for (Network n : connectivityManager.getAllNetworks()) {
                    NetworkInfo ni = connectivityManager.getNetworkInfo(n);
                    if (ni.isAvailable() && ni.isConnectedOrConnecting()) {
                        try {
                            nt.put(ni.getTypeName());
                        } catch (Exception ex) {
                            try {
                                nt.put("UNKNOWN");
                            } catch (Exception ex2) {
                                continue;
                            }
                        }
                        try {
                            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);

                            int downSpeed = nc.getLinkDownstreamBandwidthKbps();
                            int upSpeed = nc.getLinkUpstreamBandwidthKbps();

                            lds.put(downSpeed);
                            lus.put(upSpeed);
                        } catch (Exception ex) {
                        }
                    }
                }
                // These puts run only if the whole loop finishes; a null NetworkInfo throws at
                // isAvailable and skips all three keys.
                params.put(ParamKey.LDS, lds.toString());
                params.put(ParamKey.LUS, lus.toString());
                params.put(ParamKey.NT, nt.toString());
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes byte counters as reported by TrafficStats: this app's received and sent bytes, device
     * totals, mobile totals, and Wi-Fi figures taken as total minus mobile, so 1000 total and 300
     * mobile gives 700. Returns the same map.
     */
    private Map putTrafficStats(Map params) {
        try {
            // Get the App UID using android.os.Process
            int appUID = android.os.Process.myUid();

            try {
                params.put(ParamKey.RX, "" + TrafficStats.getUidRxBytes(appUID));
            } catch (Exception ex) {
            }
            try {
                params.put(ParamKey.TX, "" + TrafficStats.getUidTxBytes(appUID));
            } catch (Exception ex) {
            }
            try {
                params.put(ParamKey.RXT, "" + TrafficStats.getTotalRxBytes());
            } catch (Exception ex) {
            }
            try {
                params.put(ParamKey.TXT, "" + TrafficStats.getTotalTxBytes());
            } catch (Exception ex) {
            }
            try {
                params.put(ParamKey.TXTM, "" + TrafficStats.getMobileTxBytes());
            } catch (Exception ex) {
            }
            try {
                params.put(ParamKey.RXTM, "" + TrafficStats.getMobileRxBytes());
            } catch (Exception ex) {
            }
            try {
                params.put(ParamKey.TXTW, "" + (TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes()));
            } catch (Exception ex) {
            }
            params.put(ParamKey.RXTW, "" + (TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes()));
        } catch (Exception ex) {
        }
        return params;

    }

    //Measure latency
    private long measureLatency() {
        // Probes the Endpoint.DIF host five times with a 3000 ms reachability timeout and returns
        // the slowest attempt in milliseconds. Each timing includes name resolution, and a probe
        // that gets no answer still counts roughly its timeout, so the call can block for several
        // seconds.
        String url = Endpoint.DIF.toString();
        long maxTime = 0;
        for (int i = 0; i < 5; i++) {
            long startTime = System.currentTimeMillis();
            try {
                InetAddress.getByName(url).isReachable(3000);
            } catch (IOException e) {
                e.printStackTrace();
            }
            long endTime = System.currentTimeMillis() - startTime;
            if (maxTime < endTime)
                maxTime = endTime;
        }
        return maxTime;
    }

    /**
     * Returns the BSSID stored by the last putWifiInfo call, or empty for the two fixed addresses
     * checked here and before putWifiInfo has run.
     */
    public String getBssid() {
        if (!bssid.equals("00:00:00:00:00:00")
                && !bssid.equals("02:00:00:00:00:00")) {
            return bssid;
        }
        return "";
    }

    /**
     * Returns the same map, filled in place, and writes nothing when Calvefen reports a lock or
     * hasDefaultNetworkValues is true. Otherwise cellular details go in first, and the Wi-Fi,
     * traffic, latency and bandwidth details follow only when the extra-location flag is "1".
     */
    public Map collect(Map params) {
        if (Calvefen.IsLock(context))
            return params;

        if (hasDefaultNetworkValues()) {
            return params;
        }

        try {
            new CellNetworkInfo(context).collect(params);
        } catch (Exception ignored) {
        }

        if (PermissionUtils.isPrefValue(context, ParamKey.IS_FLAG_EXTRA_LOCATION_ON, "1")) {
            params.put(ParamKey.TRXERT, "" + SystemClock.elapsedRealtime());
            try {
                // If the UTC calendar cannot be created, TRXCTU falls back to
                // System.currentTimeMillis; both are epoch milliseconds, while TRXERT is time
                // since boot.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("utc"));
                params.put(ParamKey.TRXCTU, "" + calendar.getTimeInMillis());
            } catch (Exception ex) {
                params.put(ParamKey.TRXCTU, "" + System.currentTimeMillis());
            }
            putWifiInfo(params);
            putTrafficStats(params);
            params.put(ParamKey.MLA, "" + this.measureLatency());
            putNetworkBandwidth(params);
        }
        return params;
    }

    /**
     * Writes the maximum RSSI under WMS, the mean under WAS and the elapsed milliseconds under
     * WDES, only while sampling is true. Clearing the shared flag also ends a running
     * TrafficPoller, and a second call writes nothing.
     */
    public void putWifiStats(Map params) {
        if (sampling) {
            sampling = false;
            try {
                params.put(ParamKey.WMS, "" + maxRssi);
            } catch (Exception e) {
            }
            try {
                params.put(ParamKey.WAS, "" + avgRssi);
            } catch (Exception e) {
            }
            try {
                params.put(ParamKey.WDES, "" + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
            }
        }
    }

    /**
     * True if Wi-Fi state or location permission is missing, the stored default values are
     * present, or Calvefen reports a lock. A failure in any check is logged and treated as not
     * blocked.
     */
    public boolean isCollectionBlocked() {
        try {
            return (lacksWifiStatePermission() || hasDefaultNetworkValues() || lacksLocationPermission() || Calvefen.IsLock(context));
        } catch (Exception ex) {
            ErrorLogger.logException(context, JobHelper.class, "260", ex);
            return false;
        }

    }

    /**
     * When the extra-location flag is "1", clears sampling and sets sampleCount to the 60-round
     * limit, which ends the pollers. It then copies every trafficSamples entry into params under a
     * lower-cased key, so "MTXTW" becomes "mtxtw". If startTrafficSampling never ran,
     * trafficSamples is null and the failure is logged instead.
     */
    public void putTrafficSamples(Map params) {
        if (!PermissionUtils.isPrefValue(context, ParamKey.IS_FLAG_EXTRA_LOCATION_ON, "1")) {
            return;
        }
        sampling = false;
        sampleCount = 60;
        try {
            Iterator it = trafficSamples.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                String key = (String) pair.getKey();
                String val = pair.getValue().toString();
                try {
                    params.put(key.toLowerCase(), val);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(context, JobHelper.class, "261", ex);
        }

    }

    public boolean lacksNetworkStatePermission() {
        return !PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public boolean lacksWifiStatePermission() {
        return !PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
    }

    /**
     * True only when PrefStore.valueEquals matches "0" for all three keys BSD, LCF and CWVL;
     * collect and isCollectionBlocked then skip collection.
     */
    public boolean hasDefaultNetworkValues() {
        return settingsStore.valueEquals(ParamKey.BSD, "0", "0")
                && settingsStore.valueEquals(ParamKey.LCF, "0", "0")
                && settingsStore.valueEquals(ParamKey.CWVL, "0", "0");
    }

    /**
     * Below API 27 this is always false; from API 27 on, it is true only when neither fine nor
     * coarse location is granted.
     */
    public boolean lacksLocationPermission() {
        return !(Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) && !PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && !PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Returns true if the active network is a connected Wi-Fi network.
     */
    public boolean isWifiConnected() {
        try {
            // Reads the constructor's snapshot, so it does not see a connection change made after
            // construction.
            return (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.getState() == NetworkInfo.State.CONNECTED);
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Starts WifiRssiPoller with the snapshot WifiInfo when collection is not blocked, the
     * snapshot exists and the extra-location flag is "1". Otherwise sampling is not set, and
     * putWifiStats writes nothing.
     */
    @SuppressLint("MissingPermission")
    public void startWifiSampling() {
        //collect RSSI values, store max, average
        if (isCollectionBlocked()) {
            return;
        }
        if (wifiInfo != null) {
            if (PermissionUtils.isPrefValue(context, ParamKey.IS_FLAG_EXTRA_LOCATION_ON, "1")) {
                startTime = System.currentTimeMillis();
                startRssiSampling(wifiInfo);
            }

        }
    }

    /**
     * Creates a fresh trafficSamples map and starts TrafficPoller. Its loop runs only while
     * sampling is true, which only startRssiSampling sets, so startWifiSampling must already have
     * started for any rounds to happen.
     */
    public void startTrafficSampling() {
        //get traffic details for wifi
        if (isCollectionBlocked()) {
            return;
        }
        if (PermissionUtils.isPrefValue(context, ParamKey.IS_FLAG_EXTRA_LOCATION_ON, "1")) {
            trafficSamples = new HashMap();
            new Thread(new TrafficPoller(this)).start();
        }
    }
}
