/*
 * A single loop polls the current activity: after each slice of looper and real time it follows
 * any intent that activity started, and it stops when the activity finishes with nothing after it
 * or when time runs out. open turns an intent into a built activity, and snapIfNew picks a showing
 * dialog or the activity and saves each one once.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.MediaProvider;
import standin.VendorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. It starts the stand-in vendor server, launches the
 * manifest's launcher activity and lets the app run for start.seconds (default 20), following each
 * screen it opens and writing a PNG of every screen or dialog that comes up to target/screens/.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File("target/screens");
    private int shots;
    /**
     * Compared by identity, so the same activity or dialog is saved only once however many passes
     * it stays up.
     */
    private Object lastShown;

    @Test
    public void run() throws Exception {
        VendorServer vendor = VendorServer.start();
        try {
            // Registered before the launch so that the app's MediaStore calls reach MediaProvider
            // from the first screen on.
            Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
            screens.mkdirs();
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity current = open(launch);
            // start.seconds is in seconds; -Dstart.seconds=5 sets the deadline 5000 ms ahead.
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
            while (current != null && System.currentTimeMillis() < end) {
                // The 50 ms of looper time runs posted work, and the 50 ms sleep lets background
                // threads move on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next != null) {
                    current = open(next);
                } else if (current.isFinishing()) {
                    current = null;
                }
                snapIfNew(current);
            }
        } finally {
            vendor.stop();
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the class named by the intent's component is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("screen: " + screen.getName());
        return activity;
    }

    private void snapIfNew(Activity activity) throws Exception {
        // A showing dialog takes precedence over the activity beneath it; with current null and no
        // dialog showing, nothing is saved.
        Object shown = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : activity;
        if (shown == null || shown == lastShown) {
            return;
        }
        lastShown = shown;
        Bitmap screen = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
        // The counter gives a two-digit prefix, so a first shot of HomeActivity is named
        // 01-HomeActivity.png.
        String name = String.format("%02d-%s.png", ++shots, shown.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(screens, name))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screens/" + name);
    }
}
