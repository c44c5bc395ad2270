/*
 * Background loop that feeds cell signal readings into the running maximum and mean held on a
 * CellNetworkInfo, stopping after 300 counted readings or once sampling is cleared.
 */
package com.calvefen.collector;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellSignalStrength;

class CellSignalPoller implements Runnable {
    final CellNetworkInfo collector;

    CellSignalPoller(CellNetworkInfo cellNetworkInfo) {
        collector = cellNetworkInfo;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void run() {
        int dbm;
        collector.sampleCount = 0;
        while (collector.sampleCount < 300 && collector.sampling) {
            try {
                CellSignalStrength cellSignalStrength = collector.getCellSignalStrength();
                if (cellSignalStrength != null) {
                    dbm = cellSignalStrength.getDbm();
                } else {
                    continue;
                }
                collector.maxDbm = ((collector.maxDbm >= dbm) ? collector.maxDbm : dbm);
                // Incremental mean: old mean times old count plus the new reading, divided by the
                // incremented count, so a mean of -80 over one reading plus -90 gives (-80 + -90)
                // / 2 = -85.
                collector.avgDbm = ((collector.avgDbm * collector.sampleCount) + dbm) / ++collector.sampleCount;
            } catch (Exception ignore) {
            } finally {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ignore) {
                    collector.sampling = false;
                }
            }
        }
    }
}
