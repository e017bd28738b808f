package com.sylario.jyx.babydrawchina;

import android.provider.MediaStore;

import org.robolectric.Robolectric;
import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;

import standin.MediaProvider;
import standin.VendorServer;

/** The host's parts for tests: the stand-in vendor server (once per JVM) and the media provider. */
public final class Host {
    private Host() {
    }

    public static void start() {
        synchronized (System.class) {
            if (System.getProperty("vendor.started") == null) {
                try {
                    VendorServer.start();
                } catch (IOException e) {
                    throw new IllegalStateException("stand-in vendor server", e);
                }
                System.setProperty("vendor.started", "true");
            }
        }
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Runs the main looper until cond holds, letting background threads answer; fails after 10 s. */
    public static void waitFor(java.util.function.BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
