/*
 * Application subclass that publishes itself through a static getter and then starts CacheStore's
 * database once per process.
 */
package ms.app;

import android.app.Application;
import android.content.Context;

import app.cache.CacheStore;

/**
 * The app's Application, named in the manifest. It keeps itself for getContext() and then opens
 * the cache layer once.
 */
public class AppContext extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initDatabase so anything it reaches through getContext() sees a context;
        // before onCreate the getter returns null.
        context = this;
        CacheStore.initDatabase();
    }
}
