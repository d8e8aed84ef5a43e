/*
 * Stand-in for LitePal 3.x (org.litepal), the SQLite ORM; the project reaches it through no
 * reachable registry. Here: runs async database work in order on one background thread and
 * delivers its result on the main thread.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AsyncExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "LitePal-async");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void submit(Runnable work) {
        EXECUTOR.execute(work);
    }

    static void onMain(Runnable r) {
        MAIN.post(r);
    }
}
