// Stand-in for AndroidEventBus (org.simple.eventbus), written from the app's callers: a post reaches, on the
// main thread, every registered @Subscriber method with that tag whose single parameter accepts the event.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        // Off the main thread the post is re-queued on it, so every subscriber runs there;
        // AndroidEventBus picks the thread from each @Subscriber's mode, which this stub lacks.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> post(event, tag));
            return;
        }
        for (Object s : subscribers) {
            for (Method m : s.getClass().getMethods()) {
                Subscriber a = m.getAnnotation(Subscriber.class);
                if (a == null || !a.tag().equals(tag) || m.getParameterTypes().length != 1) continue;
                Class<?> type = m.getParameterTypes()[0];
                if (type.isPrimitive()) type = Array.get(Array.newInstance(type, 1), 0).getClass();
                if (!type.isInstance(event)) continue;
                try {
                    m.invoke(s, event);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
