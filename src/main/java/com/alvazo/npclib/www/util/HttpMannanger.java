/*
 * Sends asynchronous OkHttp requests and delivers their outcome to an HttpCallBack on the Android
 * main thread. Each request method builds a new client and request and enqueues it. OkHttp then
 * runs onFailure or onResponse on its own background thread, and these hand the message or body to
 * one of the three initCallBack methods. Those methods re-emit the value through a one-item RxJava
 * Observable observed on the main thread. The "Safe" variants first check NetUitl.isWifiProxy and,
 * when it is true, report through onBackListenerSafeNetError without sending anything. They also
 * add a "header" header taken from UrlHead.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpMannanger {
    /** An exception thrown by a callback is printed rather than dropped. */
    private static final Consumer<Throwable> PRINT_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    //不检查代理的get请求
    public static void getHttp(String url, HttpCallBack callback){
        // A new client per call means no connection pool, cache or settings are shared between
        // requests.
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.getMessage() may be null. In RxJava 2, emitting null turns into an error, so
                // the listener is skipped and PRINT_ERROR prints it.
                initCallBackFailer(e.getMessage(),callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it. It runs for every HTTP
                // status, so a 404 or 500 body still reaches onBackListenerSuceesse.
                initCallBackSuccess(response.body().string(),callback);
            }
        });
    }
    //不检查代理的json post请求
    public static void getPost(String url, String jsonResult,HttpCallBack callback){
        // jsonResult is sent unchanged, and OkHttp encodes it with the UTF-8 charset named in the
        // media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonResult);
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                initCallBackFailer(e.getMessage(),callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                initCallBackSuccess(response.body().string(),callback);
            }
        });
    }


    //安全的表单post请求
    public static void getSafeFromPost(Context context,String url, Map<String , String> mapParam,HttpCallBack callback){
        // The check comes before the request is built, so when a proxy is detected no network call
        // is made at all.
        if(NetUitl.isWifiProxy(context)){
            initCallBackNetSafeError("当前网络无访问权限",callback);
            return;
        }
        // Each map entry becomes one form field in iteration order. An empty map gives an empty
        // form body. Each pair is also logged, but only while LogUtil logging is open.
        FormBody.Builder builder = new FormBody.Builder();
        Iterator<Map.Entry<String, String>> iterator = mapParam.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            LogUtil.LogInfo("jzj", entry.getKey() + "==key==value==" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestBody formBody = builder.build();
        // The value of the "header" header comes from UrlHead.init().gethead(context), computed
        // once for each request.
        Request request = new Request.Builder().addHeader("header",UrlHead.init().gethead(context)).url(url).post(formBody).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                initCallBackFailer(e.getMessage(),callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                initCallBackSuccess(response.body().string(),callback);
            }
        });
    }

    //安全的get请求
    public static void getSafeHttp(Context context,String url, HttpCallBack callback){
        if(NetUitl.isWifiProxy(context)){
            initCallBackNetSafeError("当前网络无访问权限",callback);
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().addHeader("header", UrlHead.init().gethead(context)).url(url).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                initCallBackFailer(e.getMessage(),callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                initCallBackSuccess(response.body().string(),callback);
            }
        });
    }
    //安全的post请求
    public static void getSafePost(Context context,String url, String jsonResult,HttpCallBack callback){
        if(NetUitl.isWifiProxy(context)){
            initCallBackNetSafeError("当前网络无访问权限",callback);
            return;
        }
        // Same JSON body as getPost, plus the proxy check and the UrlHead header.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonResult);
        Request request = new Request.Builder().addHeader("header",UrlHead.init().gethead(context)).url(url).post(body).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                initCallBackFailer(e.getMessage(),callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                initCallBackSuccess(response.body().string(),callback);
            }
        });
    }

    /**
     * Emits the object once on the io scheduler and calls onBackListenerFailer on the main thread.
     * A null listener is ignored. Any exception the listener throws goes to PRINT_ERROR, and the
     * empty completion action needs no work.
     */
    public static void initCallBackFailer(final Object object,final  HttpCallBack listener){
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(object);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                if(listener!=null){
                    listener.onBackListenerFailer(result);
                }
            }
        }, PRINT_ERROR, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * Works like initCallBackFailer but calls onBackListenerSafeNetError. The proxy checks pass
     * the fixed no-access message here.
     */
    public static void initCallBackNetSafeError(final Object object,final  HttpCallBack listener){
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(object);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                if(listener!=null){
                    listener.onBackListenerSafeNetError(result);
                }
            }
        }, PRINT_ERROR, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }


    /**
     * Works like initCallBackFailer but calls onBackListenerSuceesse. A null body string would go
     * to PRINT_ERROR instead of the listener.
     */
    public static void initCallBackSuccess(final Object object,final  HttpCallBack listener){
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(object);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                if(listener!=null){
                    listener.onBackListenerSuceesse(result);
                }
            }
        }, PRINT_ERROR, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }




}
