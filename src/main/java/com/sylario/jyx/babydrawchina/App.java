package com.sylario.jyx.babydrawchina;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.sylario.jyx.babydrawchina.tts.config.SynthesizerConfig;
import com.sylario.jyx.babydrawchina.tts.listener.LogSpeechListener;
import com.sylario.jyx.babydrawchina.ui.DrawIngActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's folders and the speech synthesizer, and runs the initialisation that waits for
 * the privacy agreement and the storage permission.
 */
public class App extends Application {
    /** The app's own folder; the HTTP cache lives under rootPath/svga. */
    public static String rootPath;
    /** The character SVGs, named by the last segment of their textpath; StudyActivity saves under it too. */
    public static String rootDir;
    /** The external storage root, where the tracing screens keep zi_image. */
    public static File appDir;

    private static WeakReference<Activity> attachedActivity = new WeakReference<>(null);

    public SpeechSynthesizer manager;

    @Override
    public void onCreate() {
        super.onCreate();
        appDir = Environment.getExternalStorageDirectory();
        rootPath = getExternalFilesDir(null).getAbsolutePath();
        rootDir = rootPath + "/zi";
    }

    /** Builds the synthesizer from its config; calling it again rebuilds a released one. */
    public void initManager() {
        Map<String, String> params = new HashMap<>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "4");
        params.put(SpeechSynthesizer.PARAM_SPEED, "4");
        SynthesizerConfig config = new SynthesizerConfig("YOUR_TTS_APP_ID", "YOUR_TTS_APP_KEY",
                "YOUR_TTS_SECRET_KEY", TtsMode.MIX, params, new LogSpeechListener());
        manager = SpeechSynthesizer.getInstance();
        manager.setContext(this);
        manager.setSpeechSynthesizerListener(config.getListener());
        manager.setAppId(config.getAppId());
        manager.setApiKey(config.getAppKey(), config.getSecretKey());
        for (Map.Entry<String, String> param : config.getParams().entrySet()) {
            manager.setParam(param.getKey(), param.getValue());
        }
        manager.initTts(config.getTtsMode());
    }

    public void speak(String text) {
        if (manager != null) {
            manager.speak(text);
        }
    }

    /** The speech engine collects device data, so it starts only once the privacy rules are agreed. */
    public static void initAfterPrivacyAgreed(Activity activity) {
        ((App) activity.getApplication()).initManager();
    }

    /** Creates the folders on external storage once writing there is allowed. */
    public static void initAfterPermissionGranted(Activity activity) {
        new File(rootDir).mkdirs();
        new File(appDir, DrawIngActivity.imageDirName).mkdirs();
    }

    /** The activity that ads are shown over. */
    public static void attachActivity(Activity activity) {
        attachedActivity = new WeakReference<>(activity);
    }
}
