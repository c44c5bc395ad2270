/*
 * Robolectric tests of CellNetworkInfo. setUp grants network and location permissions, sets the
 * extra-location setting to "1", and fakes an LTE network with a single LTE cell through the
 * shadow TelephonyManager. Each test then either calls collect on a fresh map or starts the cell
 * sampler. The collect tests check which keys appear under the location setting, the permissions
 * and the lock. The sampling tests poll the public sampleCount field until the background poller
 * has taken enough readings.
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
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.calvefen.param.ParamKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.AbstractList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CellNetworkInfoTest {
    private Application app;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With both location permissions granted the cell identity keys appear;
        // cellIdentityNeedsFlagAndLocationPermission denies them later to watch those keys go
        // away.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        setPref(app, ParamKey.IS_FLAG_EXTRA_LOCATION_ON, "1");
        telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // collect splits this operator string: MCC gets "310", MNC gets "260", and PLMN gets the
        // whole "310260".
        telephony.setNetworkOperator("310260");
        telephony.setSimOperatorName("Example Mobile");
        setLteCell(-100);
    }

    /**
     * Replaces the cells the shadow reports with one LTE cell (TAC 4321, CI 98765) at the given
     * RSRP, so a test can change the signal while the sampler is running.
     */
    private void setLteCell(int rsrp) {
        CellInfo cell = CellInfoLteBuilder.newBuilder()
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setTac(4321).setCi(98765).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build())
                .build();
        telephony.setAllCellInfo(Collections.singletonList(cell));
    }

    @Test
    public void collectFillsNetworkTypeCellIdentityAndOperator() {
        Map params = new CellNetworkInfo(app).collect(new HashMap());

        assertEquals("LTE", params.get(ParamKey.SBN));
        // SBNGT turns the network type into a generation: LTE gives "4G" here, and EDGE gives
        // "2.5G" in the GSM test.
        assertEquals("4G", params.get(ParamKey.SBNGT));
        // CNT follows the kind of the reported cell rather than the network type; the GSM test
        // gets "GSM" while the network type is EDGE.
        assertEquals("LTE", params.get(ParamKey.CNT));
        // For an LTE cell, the TAC fills LAC and the CI fills CID.
        assertEquals("4321", params.get(ParamKey.LAC));
        assertEquals("98765", params.get(ParamKey.CID));
        assertEquals("310", params.get(ParamKey.MCC));
        assertEquals("260", params.get(ParamKey.MNC));
        assertEquals("310260", params.get(ParamKey.PLMN));
        assertEquals("Example Mobile", params.get(ParamKey.PCN));
    }

    @Test
    public void collectReadsGsmCellAndOtherTypesAsGsm() {
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        CellInfo gsm = CellInfoGsmBuilder.newBuilder()
                .setCellIdentity(new android.telephony.CellIdentityGsm(17, 1234, 0, 0, "310", "260", null, null,
                        Collections.emptyList()))
                .build();
        telephony.setAllCellInfo(Collections.singletonList(gsm));

        Map params = new CellNetworkInfo(app).collect(new HashMap());

        assertEquals("EDGE", params.get(ParamKey.SBN));
        assertEquals("2.5G", params.get(ParamKey.SBNGT));
        assertEquals("GSM", params.get(ParamKey.CNT));
        assertEquals("17", params.get(ParamKey.LAC));
        assertEquals("1234", params.get(ParamKey.CID));
    }

    @Test
    public void cellIdentityNeedsFlagAndLocationPermission() {
        // With the setting at "0", only the network type keys remain; even the operator-derived
        // MCC is left out.
        setPref(app, ParamKey.IS_FLAG_EXTRA_LOCATION_ON, "0");
        Map params = new CellNetworkInfo(app).collect(new HashMap());
        assertEquals("LTE", params.get(ParamKey.SBN));
        assertFalse(params.containsKey(ParamKey.LAC));
        assertFalse(params.containsKey(ParamKey.MCC));

        setPref(app, ParamKey.IS_FLAG_EXTRA_LOCATION_ON, "1");
        // With the setting on but location denied, the cell identity keys go while MCC stays, so
        // the operator keys do not need location permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        params = new CellNetworkInfo(app).collect(new HashMap());
        assertFalse(params.containsKey(ParamKey.LAC));
        assertFalse(params.containsKey(ParamKey.CID));
        assertEquals("310", params.get(ParamKey.MCC));
    }

    @Test
    public void operatorIsWrittenWhenNoCellIsReported() {
        // An empty cell list still yields every operator key, because they come from the operator
        // string and not from a cell.
        telephony.setAllCellInfo(Collections.emptyList());
        Map params = new CellNetworkInfo(app).collect(new HashMap());
        assertFalse(params.containsKey(ParamKey.LAC));
        assertEquals("310", params.get(ParamKey.MCC));
        assertEquals("260", params.get(ParamKey.MNC));
        assertEquals("310260", params.get(ParamKey.PLMN));
        assertEquals("Example Mobile", params.get(ParamKey.PCN));
    }

    @Test
    public void lockedSdkCollectsNothing() {
        // The lock is checked before anything else, so not even the network type is written.
        setPref(app, ParamKey.IS_LOCK, "1");
        assertTrue(new CellNetworkInfo(app).collect(new HashMap()).isEmpty());
    }

    @Test
    public void signalStatsComeFromSampledReadingsOnce() throws Exception {
        CellNetworkInfo info = new CellNetworkInfo(app);
        // The poller takes at least two readings at RSRP -100, then at least two more after the
        // switch to -80.
        info.startCellSampling();
        waitFor(() -> info.sampleCount >= 2);
        setLteCell(-80);
        // The count is copied into a local because the lambda below needs an effectively final
        // value.
        int seen = info.sampleCount;
        waitFor(() -> info.sampleCount >= seen + 2);

        Map params = new HashMap();
        info.putSignalStats(params);

        // -80 is both the newest and the strongest reading. The mean CAS must lie strictly between
        // the two levels because both were sampled.
        assertEquals("-80", params.get(ParamKey.CMS));
        float mean = Float.parseFloat((String) params.get(ParamKey.CAS));
        assertTrue(mean > -100 && mean < -80);
        // Four readings lie at least three 100 ms pauses apart.
        assertTrue(Long.parseLong((String) params.get(ParamKey.CDES)) >= 300);

        // A second call adds nothing, so putSignalStats reports a set of readings only once.
        Map again = new HashMap();
        info.putSignalStats(again);
        assertTrue(again.isEmpty());
    }

    @Test
    public void signalPollerWaitsAfterAMissingReading() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        // The single cell is always null and every read is counted, so each poll meets a missing
        // reading.
        telephony.setAllCellInfo(new AbstractList<CellInfo>() {
            @Override
            public CellInfo get(int index) {
                reads.incrementAndGet();
                return null;
            }

            @Override
            public int size() {
                return 1;
            }
        });
        CellNetworkInfo info = new CellNetworkInfo(app);
        info.startCellSampling();
        // Half a second of polling. The bound below holds only if the poller pauses after a
        // missing reading instead of retrying at once.
        Thread.sleep(500);
        info.putSignalStats(new HashMap());
        // A poll reads the first cell twice, and polls lie about 100 ms apart.
        assertTrue(reads.get() < 30);
    }
}
