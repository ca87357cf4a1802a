package com.belrorix.customer.WebService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belrorix.customer.AppController;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients the screens call the API through, and their progress dialog.
 * <p>
 * Callers ask for a client on every request, so one Retrofit per base URL is kept and handed out
 * again; all of them share one OkHttpClient (one connection pool).
 */
public class Webdata {
    private static final String TAG = "Webdata";
    /** Used when the api_base_url setting cannot be read (no application context yet). */
    static final String DEFAULT_BASE_URL = "http://localhost:8765/api/";
    /**
     * Applies to connect, read and write separately, so one call can take longer than 30 seconds
     * in all.
     */
    private static final long TIMEOUT_SECONDS = 30;

    private static final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();
    private static OkHttpClient httpClient;

    private Webdata() {
    }

    /**
     * Retrofit on the configured API base URL (string resource api_base_url), for the calls made
     * before or without the initiate-app reply.
     */
    public static Retrofit getRetrofit() {
        return retrofitFor(configuredBaseUrl());
    }

    /**
     * Retrofit on the API base URL that the server's initiate-app reply handed out (stored as the
     * "initiate_key" preference). An empty or malformed key, as before the app is initiated,
     * falls back to the configured base URL.
     */
    public static Retrofit getRetrofit(String initiateKey) {
        String baseUrl = withTrailingSlash(initiateKey);
        // HttpUrl.parse returns null for text that is not an http(s) URL, and
        // Retrofit.Builder.baseUrl would throw on such text.
        if (baseUrl.isEmpty() || HttpUrl.parse(baseUrl) == null) {
            Log.w(TAG, "No usable initiate key \"" + initiateKey + "\"; using the configured base URL");
            baseUrl = configuredBaseUrl();
        }
        return retrofitFor(baseUrl);
    }

    /**
     * A new progress dialog bound to the given (activity) context.
     */
    public static DDProgressBarDialog getProgressBarDialog(Context context) {
        // Builds a new dialog on every call; unlike the Retrofits, nothing is cached.
        return new DDProgressBarDialog(context);
    }

    private static String configuredBaseUrl() {
        // A null context is checked below and falls back to DEFAULT_BASE_URL.
        Context context = AppController.getContext();
        String baseUrl = "";
        if (context != null) {
            baseUrl = withTrailingSlash(context.getString(R.string.api_base_url));
        }
        if (baseUrl.isEmpty() || HttpUrl.parse(baseUrl) == null) {
            baseUrl = DEFAULT_BASE_URL;
        }
        return baseUrl;
    }

    /** Retrofit resolves relative endpoint paths against the last "/" of the base URL. */
    private static String withTrailingSlash(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String trimmed = url.trim();
        return trimmed.endsWith("/") ? trimmed : trimmed + "/";
    }

    private static Retrofit retrofitFor(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient())
                    // Replies are handled on the main thread, as Retrofit does by itself on a
                    // device; a host that Retrofit does not detect as Android (Robolectric) would
                    // run them on OkHttp's threads.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build();
            // Two threads may both build a Retrofit for a new URL. putIfAbsent keeps the first one
            // stored, so every caller ends up with the same instance.
            Retrofit previous = retrofits.putIfAbsent(baseUrl, retrofit);
            if (previous != null) {
                retrofit = previous;
            }
        }
        return retrofit;
    }

    /**
     * Synchronized so that concurrent first calls create only one OkHttpClient.
     */
    private static synchronized OkHttpClient httpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }
}
