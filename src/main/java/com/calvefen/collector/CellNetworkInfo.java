/*
 * Fills a caller-supplied parameter map with cellular details and, on request, samples cell signal
 * strength in the background. collect writes the network type and generation. When the
 * extra-location preference flag is "1", it also writes the cell identity and operator codes, and
 * it returns the same map. startCellSampling resets the running maximum and mean and starts a
 * CellSignalPoller thread that writes maxDbm, avgDbm and sampleCount on this object.
 * putSignalStats later copies those values and clears sampling, which ends the poller's loop, so
 * it belongs after startCellSampling and after the wanted sampling time.
 */
package com.calvefen.collector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.calvefen.param.ParamKey;
import com.calvefen.device.PermissionUtils;
import com.calvefen.sdk.Calvefen;

import java.util.Map;

public class CellNetworkInfo {

    /**
     * Obtained once in the constructor and used only by putNetworkInfo; the other methods fetch
     * their own TelephonyManager from the context.
     */
    private TelephonyManager telephony;
    /**
     * Wall-clock start of sampling, set by startCellSampling; putSignalStats reports the
     * milliseconds elapsed since it.
     */
    private long startTime;
    private Context context;

    /**
     * Shared with CellSignalPoller. startCellSampling sets it true, and putSignalStats or the
     * poller's interrupt handling sets it false, which ends the poll loop.
     */
    boolean sampling = false;

    /**
     * Running mean in dBm, written by the poller thread; it starts at 0 and stays 0 if no reading
     * succeeds.
     */
    float avgDbm;
    /**
     * Highest dBm seen; startSignalSampling seeds it at -1000 so the first real reading replaces
     * it.
     */
    int maxDbm;
    /**
     * Count of successful readings, reset to 0 by the poller and used as the weight of the old
     * mean.
     */
    int sampleCount;

    public CellNetworkInfo(Context c) {
        this.context = c;

        telephony = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Maps a TelephonyManager network type code to a name under SBN and a generation label under
     * SBNGT. It returns the code unchanged so the caller can branch on it. A code not listed falls
     * to the default, which stores the number as text, so 99 becomes "99", with an empty
     * generation.
     */
    private int recordNetworkType(Map params, int networkType) {
        String networkTypeString;
        String generation;
                /*
                 * Based on the network type, classify the network generation.
                 */
        try {
            switch (networkType) {

                case TelephonyManager.NETWORK_TYPE_GPRS: //(1)
                    networkTypeString = "GPRS";
                    generation = "2.5G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE: //(2)
                    networkTypeString = "EDGE";
                    generation = "2.5G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS: //(3)
                    networkTypeString = "UMTS";
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA: //(4)
                    networkTypeString = "CDMA";
                    generation = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0: //(5)
                    networkTypeString = "EVDO";
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A: //(6)
                    networkTypeString = "EVDO_A";
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT: //(7)
                    networkTypeString = "1xRTT";
                    generation = "2.5G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA: //(8)
                    networkTypeString = "HSDPA";
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA: //(9)
                    networkTypeString = "HSUPA";
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA: //(10)
                    networkTypeString = "HSPA";
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN: //(11)
                    networkTypeString = "IDEN";
                    generation = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B: //(12)
                    networkTypeString = "EVDO_B";
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE: //(13)
                    networkTypeString = "LTE";
                    generation = "4G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD: //(14)
                    networkTypeString = "EHRPD";
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP: //(15)
                    networkTypeString = "HSPAP";
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN: //(0)
                    networkTypeString = "UNKNOWN";
                    generation = "";
                    break;
                default:
                    networkTypeString = "" + networkType;
                    generation = "";
                    break;
            }

            // putNetworkInfo may later overwrite both keys with WiMAX values.
            params.put(ParamKey.SBN, networkTypeString);
            params.put(ParamKey.SBNGT, generation);
        } catch (Exception ignored) {
        }
        return networkType;
    }

    /**
     * When ACCESS_NETWORK_STATE is not granted, putNetworkInfo writes nothing at all.
     */
    private boolean lacksNetworkStatePermission() {
        return !PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Looks only at the first entry of getAllCellInfo and returns its signal strength when that
     * entry is LTE or GSM; any other cell type, or a null strength, gives null. An empty list
     * makes get(0) throw, and nothing here catches it, so the exception reaches the caller, where
     * CellSignalPoller swallows it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("MissingPermission")
    final CellSignalStrength getCellSignalStrength(){
        TelephonyManager cellTm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CellSignalStrength cellSignal = null;
        if(cellTm.getAllCellInfo().get(0) instanceof CellInfoLte) {
            CellInfoLte cellInfoLte = (CellInfoLte) cellTm.getAllCellInfo().get(0);
            if(cellInfoLte != null) {
                cellSignal = cellInfoLte.getCellSignalStrength();
                if(cellSignal != null) {
                    return cellSignal;
                }
            }
        } else
        if(cellTm.getAllCellInfo().get(0) instanceof CellInfoGsm) {
            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellTm.getAllCellInfo().get(0);
            if(cellInfoGsm != null) {
                cellSignal = cellInfoGsm.getCellSignalStrength();
                if(cellSignal != null) {
                    return cellSignal;
                }
            }
        }
        return null;
    }

    /**
     * Writes SBN, SBNGT and CNT from the telephony network type, then lets a connected WiMAX
     * active network override SBN and SBNGT.
     */
    private void putNetworkInfo(Map params) {
        if (lacksNetworkStatePermission()) {
            return;
        }
        int networkType;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            networkType = telephony.getNetworkType();
            networkType = recordNetworkType(params, networkType);
            // CNT collapses the type to three values: LTE gives "LTE", UNKNOWN gives "UNKNOWN",
            // and every other code, CDMA and EVDO included, gives "GSM".
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    params.put(ParamKey.CNT, "LTE");
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    params.put(ParamKey.CNT, "UNKNOWN");
                    break;
                default:
                    params.put(ParamKey.CNT, "GSM");
                    break;
            }
        } catch (Exception ignored) {
        }

        /*
         * Check for WIMAX
         */
        try {
            // This block runs even when the telephony block above threw, since each has its own
            // catch. A null subtype name throws in indexOf and is ignored, which leaves the
            // telephony values in place.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                String subtypeName = ni.getSubtypeName();
                int typeIndex = subtypeName.indexOf("WIMAX");
                // A match replaces what recordNetworkType wrote, so "HSPA"/"3G" becomes
                // "NETWORK_TYPE_WIMAX"/"WIMAX".
                if (typeIndex != -1) {
                    params.put(ParamKey.SBN, "NETWORK_TYPE_WIMAX");
                    params.put(ParamKey.SBNGT, "WIMAX");
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets the statistics before setting sampling and starting the thread, so the poller begins
     * from the seeds and not from an earlier run; the poller itself resets sampleCount.
     */
    private void startSignalSampling()  {
        maxDbm = -1000;
        avgDbm = 0;
        sampling = true;
        new Thread(new CellSignalPoller(this)).start();
    }

    /**
     * With fine or coarse location granted, writes LAC and CID from the first cell entry. For LTE
     * the tracking area code goes under LAC and the cell identity under CID; for GSM the real LAC
     * and CID are used. Other cell types, or a failed lookup, leave both unset. The operator codes
     * and SIM operator name follow whatever the permission state.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("MissingPermission")
    private void putCellIdentity(Map params) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean permissionAvailable = false;
        boolean fineLocationGranted = PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarseLocationGranted = PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fineLocationGranted || coarseLocationGranted)
            permissionAvailable = true;

        if (permissionAvailable) {
            CellInfo cellInfo = null;

            try {
                // An empty or null list throws here, so cellInfo stays null, neither instanceof
                // branch matches, and the method goes on to the operator fields.
                cellInfo = tm.getAllCellInfo().get(0);
            } catch (Exception ignored) {
            }
            if (cellInfo instanceof CellInfoLte) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                CellIdentityLte cellIdentityLte = null;
                if (cellInfoLte != null) {
                    cellIdentityLte = cellInfoLte.getCellIdentity();
                    try {
                        params.put(ParamKey.LAC, "" + cellIdentityLte.getTac());
                    } catch (Exception ignored) {
                    }
                    try {
                        params.put(ParamKey.CID, "" + cellIdentityLte.getCi());
                    } catch (Exception ignored) {
                    }
                }
            } else if (cellInfo instanceof CellInfoGsm) {
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                CellIdentityGsm cellIdentityGsm = null;
                if (cellInfoGsm != null) {
                    cellIdentityGsm = cellInfoGsm.getCellIdentity();
                    try {
                        params.put(ParamKey.LAC, "" + cellIdentityGsm.getLac());
                    } catch (Exception ignored) {
                    }
                    try {
                        params.put(ParamKey.CID, "" + cellIdentityGsm.getCid());
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        try {
            // The operator string is MCC followed by MNC, so "12345" yields MCC "123" and MNC
            // "45", and PLMN keeps the whole string. A null operator throws at isEmpty, and all
            // three keys are skipped.
            String networkOperator = tm.getNetworkOperator();
            if (!networkOperator.isEmpty()) {
                try {
                    params.put(ParamKey.MCC, networkOperator.substring(0, 3));
                } catch (Exception ex) {
                    try {
                        // Reached only when the string is shorter than three characters; a
                        // two-character string gives a two-character MCC, and a single character
                        // leaves MCC unset.
                        params.put(ParamKey.MCC, networkOperator.substring(0, 2));
                    } catch (Exception ignored) {
                    }
                }
                try {
                    // With exactly three characters this stores an empty MNC; shorter strings
                    // throw and leave it unset.
                    params.put(ParamKey.MNC, networkOperator.substring(3));
                } catch (Exception ignored) {
                }
                params.put(ParamKey.PLMN, networkOperator);
            }
        } catch (Exception ignored) {
        }
        try {
            params.put(ParamKey.PCN, tm.getSimOperatorName());
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the same map it was given, filled in place. It returns at once while Calvefen reports
     * a lock.
     */
    public Map collect(Map params) {
        if (Calvefen.IsLock(context))
            return params;
        // Each step has its own catch, so a failure in the network-type step still lets the cell
        // identity step run.
        try {
            putNetworkInfo(params);
        } catch (Exception ignored) {
        }
        //get LAC, CID, MCC, MNC and other details
        try {
            // The preference flag must equal "1" before cell identity and operator codes are
            // added.
            if (PermissionUtils.isPrefValue(context, ParamKey.IS_FLAG_EXTRA_LOCATION_ON, "1")) {
                putCellIdentity(params);
            }
        } catch (Exception ignored) {
        }
        return params;
    }

    /**
     * Starts a sampling thread only on API 17 or later, with the extra-location flag at "1" and
     * fine or coarse location granted. Otherwise nothing happens and sampling stays false, so
     * putSignalStats later writes nothing.
     */
    public void startCellSampling() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (PermissionUtils.isPrefValue(context, ParamKey.IS_FLAG_EXTRA_LOCATION_ON, "1")) {
                boolean permissionAvailable = false;
                boolean fineLocationGranted = PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                boolean coarseLocationGranted = PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (fineLocationGranted || coarseLocationGranted)
                    permissionAvailable = true;
                if (permissionAvailable) {
                    // Recorded before the thread starts, so CDES covers the whole sampling time.
                    startTime = System.currentTimeMillis();
                    startSignalSampling();
                }
            }
        }
    }

    /**
     * Writes the maximum under CMS, the mean under CAS and the elapsed milliseconds under CDES,
     * but only while sampling is true, so a second call adds nothing. Clearing sampling first
     * stops the poller's loop at its next check. If no reading succeeded, CMS is "-1000" and CAS
     * is "0.0".
     */
    public void putSignalStats(Map params) {
        if (sampling) {
            sampling = false;
            try {
                params.put(ParamKey.CMS, "" + maxDbm);
            } catch (Exception ignored) {
            }
            try {
                params.put(ParamKey.CAS, "" + avgDbm);
            } catch (Exception ignored) {
            }
            try {
                params.put(ParamKey.CDES, "" + (System.currentTimeMillis() - startTime));
            } catch (Exception ignored) {
            }
        }
    }

}
