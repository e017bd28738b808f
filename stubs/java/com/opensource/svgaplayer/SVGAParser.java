// Stand-in for SVGAPlayer (com.opensource.svgaplayer.*), which is served only on JitPack: see README.
// It downloads the file with OkHttp and hands its bytes over on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void parse(URL url, final ParseCompletion completion) {
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    fail();
                    return;
                }
                // The body is kept as raw bytes, whereas SVGAPlayer's own parser decodes the file
                // into the animation's sprites and frames before calling onComplete.
                final SVGAVideoEntity entity = new SVGAVideoEntity(response.body().bytes());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        completion.onComplete(entity);
                    }
                });
            }

            private void fail() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        completion.onError();
                    }
                });
            }
        });
    }
}
