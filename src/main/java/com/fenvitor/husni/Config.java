/*
 * Registers a fixed list of news feeds with Helper through one eagerly created Config. The private
 * constructor blocks other instances, so callers reach it through INSTANCE and call AddFeed. Each
 * call passes a feed URL, a display name, a short lowercase tag, two flags and an integer.
 */
package com.fenvitor.husni;

import com.fenvitor.husni.utils.Helper;

public final class Config {
    public static final Config INSTANCE = new Config();

    private Config () {}

    /**
     * Runs seventeen addFeed calls in source order and keeps no record of having run. Calling it
     * again repeats every registration, and what a repeat does depends on Helper.
     */
    public final void AddFeed() {
        //##########################################  Dimulai    URLNEWS    FEEDNAME    FEEDTAG    FEEDONT    FEEDONM
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/hXjL","TopSkor","topskorid",true,false,3);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/uEPV","Bola.com","bolacom",true,false,4);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/SAyK","Bola.net","bolanet",true,false,5);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/IndeksBeritaTerbaruDanTerpopuler-Vivacoid","Viva","vivacoid",true,false,6);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/jGCb","Detik","detikcom",true,false,7);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/CyJn","OkeZone","okezonecom",true,false,8);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/WpQl","Liputan6","liputan6com",true,false,9);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/VIuF","Republika","republikacoid",true,false,11);
        // The first flag is true for the eight feeds above this line and false from here on.
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/uoZq","Antaranews","antaranewscom",false,false,14);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/JZmY","SindoNews","sindonews",false,false,15);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/Jiqq","Goal.com","goalcom",false,false,16);
        // This is the only call whose second flag is true.
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/CnnIndonesiaOlahraga","CNN Indonesia Olahraga","cnnindonesia",false,true,17);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/VideosSundulcom","Cuplikan Gol","cuplikangol",false,false,21);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/PrediksiSundulcom","Prediksi","prediksi",false,false,25);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/jSIx","Tribunnews","tribunnews",false,false,23);
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/pFPx","Football5star","football5star",false,false,24);
        // No two calls share the same trailing integer, but the integers are not in ascending
        // order: 25 is passed before 23 and 24.
        Helper.INSTANCE.addFeed("http://feeds.feedburner.com/aplikasi-android/rvCt","Indosport","indosport",false,false,26);
        //##########################################  Selesai    URLNEWS    FEEDNAME    FEEDTAG    FEEDONT    FEEDONM
    }
}
