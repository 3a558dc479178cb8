/*
 * Callback interface in the reactive style, with the subscription handle typed as Object.
 */
package com.bytedance.android.livesdkapi.reactivex;

public interface Observer<T> {
    void onSubscribe(Object disposable);

    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
