package com.example.moduledframe.net;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit with Gson and RxJava 2 and no HTTP cache. Every request carries the saved "deviceId"
 * as a header so the backend can tell devices apart.
 */
public class RetrofitUtil {

    /**
     * One OkHttpClient is shared by every Retrofit built here, whatever the base URL.
     */
    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static String retrofitUrl;

    /**
     * Rebuilt whenever baseUrl differs from the last call's, so a new server address applies to
     * the next request.
     */
    public static synchronized Retrofit getGsonRetrofitNoCache(String baseUrl) {
        // baseUrl must not be null. Retrofit also requires it to end in "/" when it has a path.
        if (retrofit == null || !baseUrl.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // The URL is remembered so the next call with the same URL reuses this instance.
            retrofitUrl = baseUrl;
        }
        return retrofit;
    }

    public static RequestBody toJsonBody(Object o) {
        // A new Gson is made per call. The body is sent as UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(o));
    }

    private static OkHttpClient getClient() {
        // This is only called from the synchronized getGsonRetrofitNoCache, so the client is built
        // once.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // deviceId is read on every request, so a newly saved id goes out from
                            // the next request on. SPfUtil must be initialised before the first
                            // request.
                            return chain.proceed(chain.request().newBuilder()
                                    .header("deviceId", SPfUtil.getInstance().getString("deviceId"))
                                    .build());
                        }
                    })
                    .build();
        }
        return client;
    }
}
