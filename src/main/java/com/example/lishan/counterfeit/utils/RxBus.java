/*
 * Process-wide message bus keyed by tag. Each register call adds a fresh PublishSubject to the
 * tag's list and returns it, and post pushes a value into every subject under that tag. Unregister
 * drops one subject and removes the tag once its list is empty. A PublishSubject only delivers to
 * current subscribers, so values posted before a subscriber attaches are not replayed.
 */
package com.example.lishan.counterfeit.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按tag收发消息
 */
public class RxBus {

    private static RxBus instance;

    private Map<Object, List<Subject>> subjectMap = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static synchronized RxBus get() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    /**
     * clazz only fixes T for the caller and is never checked, so whatever post sends under the tag
     * reaches this subject unchanged.
     */
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> subjects = subjectMap.get(tag);
        if (subjects == null) {
            subjects = new CopyOnWriteArrayList<>();
            subjectMap.put(tag, subjects);
        }
        Subject<T> subject = PublishSubject.create();
        subjects.add(subject);
        return subject;
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<Subject> subjects = subjectMap.get(tag);
        if (subjects != null) {
            // Matched by object, so the Observable passed must be the one register returned for
            // this tag.
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                subjectMap.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> subjects = subjectMap.get(tag);
        if (subjects != null) {
            for (Subject subject : subjects) {
                subject.onNext(content);
            }
        }
    }
}
