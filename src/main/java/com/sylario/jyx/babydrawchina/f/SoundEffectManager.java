/*
 * Loads a page-flip sample into a shared static SoundPool and plays it once loading completes, but
 * only when the "view_bg_music" preference is true. getInstance must be called with a context
 * before loadSounds, because loadSounds reads the static context field.
 */
package com.sylario.jyx.babydrawchina.f;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.sylario.jyx.babydrawchina.R;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;

/**
 * 一个背景音乐效果播放管理
 */
public class SoundEffectManager {
    public static SoundEffectManager instance;
    static Context context;

    /**
     * Every call overwrites the static context with the latest argument, even when the instance
     * already exists.
     */
    public static SoundEffectManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundEffectManager();
        }
        SoundEffectManager.context = context;
        return instance;
    }

    /**
     * The pool is created when the class loads, allows up to 10 simultaneous streams and plays on
     * the music stream.
     */
    public static SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);

    /**
     * 开启 view_bg_music 时加载音效，加载完成后播放
     */
    public void loadSounds() {

        if (SharedpreferenceUtils.getInitstance(context).getBoolean("view_bg_music")) {
            soundPool.load(context, R.raw.page_flip_01a, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool loadedPool, int sampleId, int status) {
                    // Plays sample id 1 at full left and right volume, with priority 0, no loop
                    // and a normal rate.
                    soundPool.play(1, 1f, 1f, 0, 0, 1f);
                }
            });
        }

    }
}
