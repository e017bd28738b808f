/*
 * Checks two things: text given to the app's speak method reaches a logging speech listener only
 * until the home screen is destroyed, and the page-flip sound is loaded and played only when the
 * view_bg_music preference is true. Both tests run under Robolectric and idle the main looper so
 * posted callbacks run before the assertions.
 */
package com.sylario.jyx.babydrawchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.SoundPool;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.sylario.jyx.babydrawchina.f.SoundEffectManager;
import com.sylario.jyx.babydrawchina.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SpeechAndSoundTest {

    @Test
    public void spokenTextReachesTheListenerUntilHomeReleasesIt() {
        Host.start();
        // initManager must run before speak so that a speech listener is attached; the four log
        // lines counted below come from that listener.
        App app = (App) RuntimeEnvironment.getApplication();
        app.initManager();
        app.speak("你好");
        // The listener's callbacks are posted to the main looper, so they only run when it is
        // idled here.
        shadowOf(app.getMainLooper()).idle();
        // LogSpeechListener logs synthesis start and finish, then speech start and finish
        assertEquals(4, ShadowLog.getLogsForTag("").size());

        // Destroying the home screen releases the speech listener, so the second phrase below must
        // produce no log lines at all.
        Robolectric.buildActivity(HomeActivity.class).setup().destroy();
        // Clearing the log first means any line found afterwards can only come from the second
        // phrase.
        ShadowLog.clear();
        app.speak("再见");
        shadowOf(app.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("").isEmpty());
    }

    @Test
    public void pageFlipPlaysOnlyWithTheMusicPreference() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A fresh pool is placed in the manager's static field so that its shadow can record which
        // resources were loaded and played.
        SoundEffectManager.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        ShadowSoundPool pool = shadowOf(SoundEffectManager.soundPool);

        SharedpreferenceUtils.getInitstance(app).setBoolean("view_bg_music", false);
        SoundEffectManager.getInstance(app).loadSounds();
        // nothing was loaded
        assertThrows(IllegalArgumentException.class, () -> pool.notifyResourceLoaded(R.raw.page_flip_01a, true));

        SharedpreferenceUtils.getInitstance(app).setBoolean("view_bg_music", true);
        SoundEffectManager.getInstance(app).loadSounds();
        // With the preference on, the page-flip sound plays as soon as its load is reported
        // complete.
        pool.notifyResourceLoaded(R.raw.page_flip_01a, true);
        assertTrue(pool.wasResourcePlayed(R.raw.page_flip_01a));
    }
}
