// Stand-in for the (unserved) com.jaydenxiao.common library: one screen's RxBus subscriptions.
// on(event, action) receives the event's content on the main thread until clear().
package com.jaydenxiao.common.baserx;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Subscribes each action to its RxBus tag on the main thread and records each registration, so
 * clear() unsubscribes and unregisters all of them.
 */
public class RxManager {
    private final List<Object[]> registered = new ArrayList<Object[]>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public <T> void on(String eventName, Action1<T> action1) {
        Observable<T> observable = RxBus.getInstance().register(eventName);
        registered.add(new Object[]{eventName, observable});
        subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action1));
    }

    public void post(Object tag, Object content) {
        RxBus.getInstance().post(tag, content);
    }

    public void clear() {
        subscriptions.clear();
        for (Object[] r : registered) {
            RxBus.getInstance().unregister(r[0], (Observable<?>) r[1]);
        }
        registered.clear();
    }
}
