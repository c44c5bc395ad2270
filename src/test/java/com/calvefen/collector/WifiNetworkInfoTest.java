/*
 * Robolectric tests of WifiNetworkInfo. setUp grants network, Wi-Fi and fine location permissions
 * and turns on the extra-location and LCF settings. It also connects a fake Wi-Fi network with a
 * known BSSID, SSID, link speed, frequency and RSSI, lists two scan results with the connected one
 * second, and sets total and mobile traffic counters. Tests either call collect on a fresh map, or
 * start the samplers, wait on their public fields, and read the results through putWifiStats and
 * putTrafficSamples.
 */
package com.calvefen.collector;

import static com.calvefen.collector.CollectorTestSupport.setPref;
import static com.calvefen.collector.CollectorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calvefen.param.ParamKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WifiNetworkInfoTest {
    private static final String BSSID = "aa:bb:cc:dd:ee:ff";

    private Application app;
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        setPref(app, ParamKey.IS_FLAG_EXTRA_LOCATION_ON, "1");
        setPref(app, ParamKey.LCF, "1");
        wifiManager = app.getSystemService(WifiManager.class);
        wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setBSSID(BSSID);
        shadowOf(wifiInfo).setSSID("home");
        shadowOf(wifiInfo).setLinkSpeed(72);
        shadowOf(wifiInfo).setFrequency(5180);
        setRssi(-70);
        ScanResult other = new ScanResult();
        other.BSSID = "11:22:33:44:55:66";
        other.capabilities = "[ESS]";
        // The connected network's scan result comes second, so the WE check shows its capabilities
        // are matched by BSSID and not taken from the first entry.
        ScanResult connected = new ScanResult();
        connected.BSSID = BSSID;
        connected.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifiManager).setScanResults(Arrays.asList(other, connected));
        // Wi-Fi traffic is total minus mobile: 9000 - 3000 = 6000 sent and 20000 - 5000 = 15000
        // received, as the TXTW and RXTW checks expect.
        ShadowTrafficStats.setTotalTxBytes(9000);
        ShadowTrafficStats.setMobileTxBytes(3000);
        ShadowTrafficStats.setTotalRxBytes(20000);
        ShadowTrafficStats.setMobileRxBytes(5000);
    }

    /**
     * The connection info is set again so that the new RSSI reaches the WifiManager the collector
     * reads.
     */
    private void setRssi(int rssi) {
        shadowOf(wifiInfo).setRssi(rssi);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
    }

    @Test
    public void collectFillsWifiTrafficLatencyAndBandwidth() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).setLinkDownstreamBandwidthKbps(50000);
        shadowOf(caps).setLinkUpstreamBandwidthKbps(10000);
        // These are the capabilities of the first network the shadow lists; collect reports the
        // bandwidths as bracketed lists, "[50000]" and "[10000]".
        shadowOf(cm).setNetworkCapabilities(cm.getAllNetworks()[0], caps);

        Map params = new WifiNetworkInfo(app).collect(new HashMap());

        // These values are not fixed by setUp, so only their presence is checked.
        for (String key : new String[] {ParamKey.SBN, ParamKey.TRXERT, ParamKey.TRXCTU, ParamKey.RX,
                ParamKey.TX, ParamKey.RXT, ParamKey.NT}) {
            assertTrue(key, params.containsKey(key));
        }
        assertEquals("72", params.get(ParamKey.WDS));
        assertEquals(BSSID, params.get(ParamKey.BSD));
        // The SSID keeps the surrounding quotes that getSSID returns.
        assertEquals("\"home\"", params.get(ParamKey.SSD));
        assertEquals("5180", params.get(ParamKey.WGF));
        assertEquals("" + WifiManager.WIFI_STATE_ENABLED, params.get(ParamKey.GWS));
        assertEquals("true", params.get(ParamKey.ISW));
        assertEquals("[WPA2-PSK-CCMP][ESS]", params.get(ParamKey.WE));
        assertEquals("9000", params.get(ParamKey.TXT));
        assertEquals("3000", params.get(ParamKey.TXTM));
        assertEquals("5000", params.get(ParamKey.RXTM));
        assertEquals("6000", params.get(ParamKey.TXTW));
        assertEquals("15000", params.get(ParamKey.RXTW));
        assertEquals("[50000]", params.get(ParamKey.LDS));
        assertEquals("[10000]", params.get(ParamKey.LUS));
        // Only the number format is checked; parseLong throws and fails the test if the value is
        // not a long.
        Long.parseLong((String) params.get(ParamKey.MLA));
    }

    @Test
    public void collectLeavesMapWhenStoredValuesAreDefaultOrLocked() {
        // LCF at "0" leaves the map empty, and so does the lock even with LCF back on.
        setPref(app, ParamKey.LCF, "0");
        assertTrue(new WifiNetworkInfo(app).collect(new HashMap()).isEmpty());

        setPref(app, ParamKey.LCF, "1");
        setPref(app, ParamKey.IS_LOCK, "1");
        assertTrue(new WifiNetworkInfo(app).collect(new HashMap()).isEmpty());
    }

    @Test
    public void wifiStatsComeFromChangingRssi() throws Exception {
        WifiNetworkInfo info = new WifiNetworkInfo(app);
        // Waits for one reading at RSSI -70, then for at least two more after the RSSI rises to
        // -50.
        info.startWifiSampling();
        waitFor(() -> info.sampleCount >= 1);
        setRssi(-50);
        waitFor(() -> info.sampleCount >= 3);

        Map params = new HashMap();
        info.putWifiStats(params);

        // -50 is both the newest and the strongest reading, and the mean WAS must lie strictly
        // between -70 and -50. WDES is a duration in milliseconds that must reach 1000.
        assertEquals("-50", params.get(ParamKey.WMS));
        float mean = Float.parseFloat((String) params.get(ParamKey.WAS));
        assertTrue(mean > -70 && mean < -50);
        assertTrue(Long.parseLong((String) params.get(ParamKey.WDES)) >= 1000);
    }

    @Test
    public void trafficPeaksComeFromChangedCounters() throws Exception {
        WifiNetworkInfo info = new WifiNetworkInfo(app);
        info.startWifiSampling();
        info.startTrafficSampling();
        waitFor(() -> info.sampleCount >= 2);
        // The total sent rises by 5000 bytes over 1000 ms of the fake clock, so the peak reads
        // 5000 / 1000 = 5.0, with 5000 bytes and 1000 ms; mobile is unchanged, so the whole rise
        // counts as Wi-Fi.
        ShadowTrafficStats.setTotalTxBytes(14000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // trafficSamples uses upper-case keys, and putTrafficSamples writes them lowercased, as
        // "mtxtw" below.
        waitFor(() -> info.trafficSamples.containsKey("MTXTW"));

        Map params = new HashMap();
        info.putTrafficSamples(params);

        assertEquals("5.0", params.get("mtxtw"));
        assertEquals("5000", params.get("mtxtwb"));
        assertEquals("1000", params.get("mtxtwdt"));
        // The receive counters never changed, so no receive peak is stored.
        assertFalse(params.containsKey("mrxtw"));
    }

    @Test
    public void bssidConnectionAndBlockingChecks() {
        WifiNetworkInfo info = new WifiNetworkInfo(app);
        info.collect(new HashMap());
        assertEquals(BSSID, info.getBssid());
        assertFalse(info.isCollectionBlocked());

        // Android's placeholder BSSID is reported as an empty string.
        shadowOf(wifiInfo).setBSSID("02:00:00:00:00:00");
        WifiNetworkInfo placeholder = new WifiNetworkInfo(app);
        placeholder.collect(new HashMap());
        assertEquals("", placeholder.getBssid());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // isWifiConnected follows the type of the active network: Wi-Fi gives true and mobile
        // gives false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(new WifiNetworkInfo(app).isWifiConnected());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(new WifiNetworkInfo(app).isWifiConnected());

        // Without fine location permission, isCollectionBlocked becomes true.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(new WifiNetworkInfo(app).isCollectionBlocked());
    }
}
