package com.fenvitor.husni;

import android.app.Application;

/**
 * The application class Android starts; it registers the feed list.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        // The framework's own setup runs before any feed is registered.
        super.onCreate();
        Config.INSTANCE.AddFeed();
    }
}
