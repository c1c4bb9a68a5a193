package com.brivitec.apilib.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application class named in the manifest. It keeps itself in a static field in onCreate, so
 * code without a Context (the Choices enums among it) can reach the application's context and
 * strings.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Looks the string up in the application's resources, so ids of any module of the app work.
     */
    public static String String(int resId) {
        return getContext().getString(resId);
    }
}
