/*
 * Stand-in for LitePal 3.x (org.litepal), the SQLite ORM; the project reaches it through no
 * reachable registry. Here: an async query; listen() runs it on the background thread and hands
 * the rows to the callback on the main thread.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FindMultiExecutor<T> extends AsyncExecutor {
    private final Callable<List<T>> query;

    public FindMultiExecutor(Callable<List<T>> query) {
        this.query = query;
    }

    public void listen(final FindMultiCallback<T> callback) {
        submit(new Runnable() {
            @Override
            public void run() {
                List<T> found;
                try {
                    found = query.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    found = new ArrayList<>();
                }
                final List<T> result = found;
                if (callback != null) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish(result);
                        }
                    });
                }
            }
        });
    }
}
