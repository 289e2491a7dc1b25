package com.brinedor.weather.com.brinedor.rxkit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * Does the work on the io scheduler and delivers the results on Android's main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // A new transformer on each call, used with compose, e.g.
        // getWidgets().compose(applySchedulers()).
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
