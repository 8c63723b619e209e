package com.ixteza;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/** The store backend stand-in, started once for the whole test run on the port the app's server_url names. */
public final class TestStore {

    private static StoreServer server;

    private TestStore() {
    }

    public static synchronized StoreServer server() throws Exception {
        if (server == null) {
            server = StoreServer.start(3070);
        }
        // Robolectric's runner does not create the manifest's providers, as a device does when the app starts.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ixteza.com.squareup.picasso");
        return server;
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on socket.io's thread). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
