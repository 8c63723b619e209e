package com.ixteza;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.socket.thread.EventThread;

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
        // The screens that the test before left open must not reach this one: an old cart screen points
        // StoreSharedPreference at its own application. Their requests are let out, the socket is
        // closed so that no answer comes back, and the answers already on the main thread run now,
        // before the test sets its preferences. Robolectric keeps the support library's broadcast
        // manager from test to test, and with it their receivers of cart broadcasts.
        drain(AsyncTask.SERIAL_EXECUTOR);
        SocketAsyncInterfaceUtils.disconnectSocket(true, "");
        drain(EventThread::exec);
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Robolectric's runner does not create the manifest's providers, as a device does when the app starts.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ixteza.com.squareup.picasso");
        return server;
    }

    private static void drain(Executor executor) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(done::countDown);
        done.await(15, TimeUnit.SECONDS);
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
