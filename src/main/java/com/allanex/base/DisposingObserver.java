/*
 * Wraps another RxJava Observer and forwards every signal to it unchanged. It also keeps the
 * Disposable received in onSubscribe, so the holder of this wrapper can cancel the subscription
 * through dispose().
 */
package com.allanex.base;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * 扩展Observer，提供统一dispose方法
 */
public class DisposingObserver<T> implements Observer<T> {

    private final Observer<T> downstream;
    /**
     * Null until onSubscribe runs, and null again after dispose(), so calling dispose() before
     * subscription does nothing.
     */
    private Disposable disposable = null;

    public DisposingObserver(Observer<T> downstream) {
        this.downstream = downstream;
    }

    /**
     * 清理资源
     */
    public void dispose() {
        // An already disposed handle is skipped; clearing the field afterwards makes repeated
        // calls do nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onNext(T t) {
        downstream.onNext(t);
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        downstream.onSubscribe(d);
    }
}
