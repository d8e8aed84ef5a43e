/*
 * Stand-in for LitePal 3.x (org.litepal), the SQLite ORM; the project reaches it through no
 * reachable registry. Here: an async update or delete; listen() runs it on the background thread
 * and hands the affected row count to the callback on the main thread.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor extends AsyncExecutor {
    private final Callable<Integer> work;

    public UpdateOrDeleteExecutor(Callable<Integer> work) {
        this.work = work;
    }

    public void listen(final UpdateOrDeleteCallback callback) {
        submit(new Runnable() {
            @Override
            public void run() {
                int count;
                try {
                    count = work.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    count = 0;
                }
                final int rows = count;
                if (callback != null) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish(rows);
                        }
                    });
                }
            }
        });
    }
}
