/*
 * Measures download speed in bytes per millisecond, either averaged since start or sampled between
 * progress calls. start records the uptime and byte count. onProgress sets speed from the bytes
 * gained since the last accepted sample once minInterval ms have passed. updateSpeed replaces
 * speed with the overall average since start.
 */
package app.download;

import android.os.SystemClock;

public class SpeedMeter implements ProgressTimer, SpeedSampler {
    private long startUptime;
    private long startTime;

    private long lastTick;
    private long lastBytes;
    private int minInterval = 1000;
    private int speed;

    @Override
    public void updateSpeed(long bytes) {
        // Before start has been called, nothing is measured.
        if (startUptime <= 0) {
            return;
        }
        long downloaded = bytes - startTime;
        // Clearing lastTick makes the next onProgress call only record a new sample base without
        // changing speed.
        lastTick = 0;
        long tick = SystemClock.uptimeMillis() - startUptime;
        if (tick <= 0) {
            speed = (int) downloaded;
        } else {
            // E.g. 50,000 bytes over 2,000 ms gives 25; if no time has passed, the raw byte count
            // is used.
            speed = (int) (downloaded / tick);
        }
    }

    @Override
    public void reset() {
        speed = 0;
        lastTick = 0;
    }

    @Override
    public void start(long bytes) {
        startUptime = SystemClock.uptimeMillis();
        startTime = bytes;
    }

    @Override
    public void onProgress(long bytes) {
        if (minInterval <= 0) {
            return;
        }
        boolean updateProgress = true;

        if (lastTick != 0) {
            long tick = SystemClock.uptimeMillis() - lastTick;
            // Isn't long enough, but should not ignore the previous zero speed.
            if (tick < minInterval && (speed != 0 || tick <= 0)) {
                updateProgress = false;
            } else {
                // E.g. 30,000 bytes over 1,500 ms gives 20; a negative difference is clamped to 0.
                speed = (int) ((bytes - lastBytes) / tick);
                speed = Math.max(0, speed);
            }
        }
        if (updateProgress) {
            lastBytes = bytes;
            lastTick = SystemClock.uptimeMillis();
        }
    }
}
