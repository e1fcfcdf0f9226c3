/*
 * Wraps any Observable so its subscription work runs on RxJava's IO scheduler and its results are
 * delivered on the Android main thread.
 */
package com.lanlevio.huanle.okhttp.base;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseLoader {

    /**
     * 在IO线程请求，回到主线程处理结果
     */
    public static <T> Observable<T> observe(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
