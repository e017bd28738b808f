package com.sylario.jyx.babydrawchina;

import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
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

    /**
     * Makes the external storage root hold the public folders, as on a device (Robolectric keeps
     * them apart), and lets FileProvider read its roots afresh.
     */
    public static void publicFoldersInStorageRoot() {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        try {
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
