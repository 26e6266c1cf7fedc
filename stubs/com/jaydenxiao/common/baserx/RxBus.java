// Stand-in for the (unserved) com.jaydenxiao.common library: an event bus on rxjava 1. post(tag, content)
// emits to every Observable registered under the tag.
package com.jaydenxiao.common.baserx;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Maps each tag to a list of serialized publish subjects, so post emits the content to every
 * subject listed under that tag and does nothing for an unknown tag.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    private final Map<Object, List<Subject>> subjects = new ConcurrentHashMap<Object, List<Subject>>();

    public static RxBus getInstance() {
        return instance;
    }

    public synchronized <T> Observable<T> register(Object tag) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<Subject>();
            subjects.put(tag, list);
        }
        Subject<T, T> subject = new SerializedSubject<T, T>(PublishSubject.<T>create());
        list.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
            if (list.isEmpty()) subjects.remove(tag);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> list = subjects.get(tag);
        if (list == null) return;
        for (Subject subject : list) {
            subject.onNext(content);
        }
    }
}
