package hzy.app.networklibrary.base;

import rx.Subscriber;

/**
 * Declares HttpObserver's error callback in Java, so that the screens may override it taking
 * either a String or a String? (both forms occur).
 */
public abstract class HttpObserverBase<T> extends Subscriber<BaseResponse<T>> {
    public abstract void error(String errorInfo);
}
