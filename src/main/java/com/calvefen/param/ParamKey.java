/*
 * String constants used both as keys of the collectors' parameter maps and as keys in the SDK's
 * stored settings file. PermissionUtils.isPrefValue and the collector tests look settings up by
 * these values.
 */
package com.calvefen.param;

/**
 * Keys of the collectors' parameter map and of the SDK's stored settings. Each value is its name
 * in lower case, so the lowercased traffic peak keys line up with them.
 */
public final class ParamKey {
    public static final String BSD = "bsd";
    public static final String CAS = "cas";
    public static final String CDES = "cdes";
    public static final String CID = "cid";
    public static final String CMS = "cms";
    public static final String CNT = "cnt";
    public static final String CWVL = "cwvl";
    public static final String GWS = "gws";
    public static final String ISW = "isw";
    /**
     * Stored setting that the cell tests toggle: the cell identity keys appear only while it holds
     * "1" and location permission is granted.
     */
    public static final String IS_FLAG_EXTRA_LOCATION_ON = "is_flag_extra_location_on";
    /**
     * Stored setting read by Calvefen.IsLock. While it holds "1", the collectors add nothing to
     * the map they are given.
     */
    public static final String IS_LOCK = "is_lock";
    public static final String LAC = "lac";
    /**
     * Stored setting that the Wi-Fi tests toggle: while it holds "0", collect leaves the map
     * empty.
     */
    public static final String LCF = "lcf";
    public static final String LDS = "lds";
    public static final String LUS = "lus";
    public static final String MCC = "mcc";
    public static final String MLA = "mla";
    public static final String MNC = "mnc";
    public static final String NT = "nt";
    public static final String PCN = "pcn";
    public static final String PLMN = "plmn";
    public static final String RX = "rx";
    public static final String RXT = "rxt";
    public static final String RXTM = "rxtm";
    public static final String RXTW = "rxtw";
    public static final String SBN = "sbn";
    public static final String SBNGT = "sbngt";
    public static final String SSD = "ssd";
    public static final String TRXCTU = "trxctu";
    public static final String TRXERT = "trxert";
    public static final String TX = "tx";
    public static final String TXT = "txt";
    public static final String TXTM = "txtm";
    public static final String TXTW = "txtw";
    public static final String WAS = "was";
    public static final String WDES = "wdes";
    public static final String WDS = "wds";
    public static final String WE = "we";
    public static final String WGF = "wgf";
    public static final String WMS = "wms";

    /**
     * Only the constants are used, so no instance is ever made.
     */
    private ParamKey() {}
}
