package com.prilelin.iris3.application;

import android.app.Application;
import android.content.Context;

/**
 * Application class. Keeps a static instance so that code without a context (UrlGenerator, Utils)
 * can read resources and system services.
 */
public class NimbleApplication extends Application {

    private static NimbleApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns the application context.
     */
    public static Context getAppContext() {
        return instance;
    }

    /**
     * Returns the string resource formatted with the given arguments, as Context.getString does.
     */
    public static String getAppString(int resId, Object... formatArgs) {
        return instance.getString(resId, formatArgs);
    }
}
