/*
 * Loads asset images off the UI thread, using one worker thread and a soft-reference cache. On a
 * cache hit, loadBitmap returns a drawable at once. On a miss it queues a request, starts the
 * worker if needed and returns null, and the result comes later through the callback. The worker
 * drains the shared queue through nextRequest, decodes each asset, caches it and posts the
 * callback to the Handler made in the constructor. Callbacks therefore run on the thread that
 * created the loader.
 */
package com.mivorio.dev660614.app755829;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapLoader {
    private static final String TAG = BitmapLoader.class.getName();
    private final android.os.Handler handler;
    final BitmapCache cache;
    private final ArrayList<LoadRequest> pending;
    private final LoadWorker loaderTask;
    /**
     * Held weakly so the loader does not keep a context alive; once the reference is cleared,
     * requests are dropped with no callback.
     */
    private WeakReference<Context> contextRef;
    private Thread loaderThread;

    private BitmapLoader(BitmapCache cache, Context context) {
        this.handler = new Handler();
        this.loaderTask = new LoadWorker();
        // Created but not started; the first loadBitmap starts it.
        this.loaderThread = new Thread(loaderTask);
        this.cache = cache;
        this.pending = new ArrayList<LoadRequest>();
        this.contextRef = new WeakReference<Context>(context);
    }

    public static BitmapLoader create(Context context) {
        return new BitmapLoader(new SoftBitmapCache(), context);
    }

    public final synchronized BitmapDrawable loadBitmap(String assetPath,
                                           LoadCallback callback) {
        // A key whose soft reference was cleared still counts as present but yields null, so it
        // falls through to a fresh load.
        if (this.cache.contains(assetPath)) {
            Bitmap cachedBitmap = this.cache.get(assetPath);
            if (cachedBitmap != null)
                return new BitmapDrawable(cachedBitmap);
        }

        LoadRequest loadRequest = new LoadRequest(assetPath, callback);
        this.pending.add(loadRequest);

        // NEW covers the first call and the fresh thread that nextRequest leaves behind.
        // TERMINATED covers a worker that ended otherwise. A worker that is still running picks
        // the request up from the queue itself.
        if (this.loaderThread.getState() == Thread.State.NEW) {
            this.loaderThread.start();
        } else if (this.loaderThread.getState() == Thread.State.TERMINATED) {
            this.loaderThread = new Thread(this.loaderTask);
            this.loaderThread.start();
        }

        // Null means the drawable will arrive through the callback instead.
        return null;
    }

    /**
     * Takes the next request, or returns null once the queue is empty and leaves a new, unstarted
     * Thread for the next loadBitmap, since the ending worker may not yet read as terminated.
     */
    private synchronized LoadRequest nextRequest() {
        if (this.pending.size() > 0)
            return this.pending.remove(0);
        this.loaderThread = new Thread(this.loaderTask);
        return null;
    }

    protected interface BitmapCache {
        Bitmap get(String path);
        void put(String path, Bitmap bitmap);
        boolean contains(String path);
    }

    /**
     * Soft references let the runtime reclaim bitmaps under memory pressure, while contains still
     * reports the key as present.
     */
    protected static final class SoftBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> map;

        public SoftBitmapCache() {
            map = new HashMap<String, SoftReference<Bitmap>>();
        }

        @Override
        public final synchronized Bitmap get(String path) {
            return map.get(path).get();
        }

        @Override
        public final synchronized void put(String path, Bitmap bitmap) {
            map.put(path, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String path) {
            return map.containsKey(path);
        }
    }

    /**
     * Body shared by every worker thread the loader creates. The lock on it keeps two workers from
     * running the loop at once when a replacement starts before the old one exits.
     */
    final class LoadWorker implements Runnable {
        @Override
        public final void run() {
            // Locks the worker itself; the loader is locked only while a request is taken.
            synchronized (this) {
                while (true) {
                    final BitmapLoader.LoadRequest request = BitmapLoader.this.nextRequest();
                    if (request == null)
                        break;

                    // A path already decoded is answered from the cache, and the bitmap is looked
                    // up again on the UI thread when the posted task runs.
                    if (BitmapLoader.this.cache.contains(request.assetPath)) {
                        Bitmap bitmap = BitmapLoader.this.cache.get(request.assetPath);
                        if (bitmap != null) {
                            BitmapLoader.this.handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (request.callback != null) {
                                        Bitmap bitmap = BitmapLoader.this.cache.get(request.assetPath);
                                        if (bitmap != null) {
                                            request.callback.onBitmapLoaded(new BitmapDrawable(bitmap));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }

                    Context context = null;
                    if (BitmapLoader.this.contextRef != null) {
                        context = BitmapLoader.this.contextRef.get();
                    }

                    if (context != null) {
                        try {
                            InputStream assetStream = context.getResources().getAssets().open(request.assetPath);
                            try {
                                final Bitmap bitmap = SampledBitmapDecoder.decodeSampled(assetStream);
                                if (bitmap != null) {
                                    // Cached before the callback is posted, so a later loadBitmap
                                    // for this path can return it at once.
                                    BitmapLoader.this.cache.put(request.assetPath, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    BitmapLoader.this.handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.callback != null)
                                                request.callback.onBitmapLoaded(drawable);
                                        }
                                    });
                                }
                            } finally {
                                // Closes the stream whether decoding returns or throws.
                                assetStream.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * One queued load: a path relative to the app's assets and an optional callback, which may be
     * null.
     */
    final class LoadRequest {
        final String assetPath;

        final LoadCallback callback;

        public LoadRequest(String assetPath, LoadCallback callback) {
            this.assetPath = assetPath;
            this.callback = callback;
        }
    }

    /**
     * Called on the Handler's thread with the loaded drawable; it is never called when the context
     * is gone, the asset fails to open or decoding gives null.
     */
    public interface LoadCallback {
        void onBitmapLoaded(BitmapDrawable drawable);
    }
}
