/*
 * Plays one sound resource at a time through a single shared MediaPlayer.
 */
package com.sylario.jyx.babydrawchina.f;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 用于播放音效
 */
public class SoundPlayer {

    public static SoundPlayer instance;

    public static SoundPlayer getInstance() {

        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public MediaPlayer mediaPlayer = null;

    /**
     * Stops and releases any current player before creating the next one, so starting a new sound
     * cuts off the previous sound.
     */
    public void play(Context context, int resId) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(context, resId);
        // Turns looping off so the resource plays once.
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
    }

}
