/*
 * A lazily created, process-wide holder for one Volley request queue and an ImageLoader that
 * shares it. getInstance builds the single instance from MyApplication.context under the class
 * lock, so that context must be set before the first call.
 */
package com.syvanex.indianrailways.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syvanex.indianrailways.MyApplication;

public class VolleyManager {
    private static VolleyManager instance;
    private static Context appContext;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleyManager(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    // A memory cache keyed by URL that holds at most 20 bitmaps, because
                    // LruCache's default sizeOf counts each entry as one. It lasts as long as the
                    // single instance.
                    private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    public static synchronized VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager(MyApplication.context);
        }

        return instance;
    }

    /**
     * Creates the queue on the first call from the application context. The constructor makes that
     * first call, so later callers get the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
