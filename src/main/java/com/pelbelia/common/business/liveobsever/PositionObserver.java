package com.pelbelia.common.business.liveobsever;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.WeakHashMap;

/**
 * One per screen: a value posted by a view of the screen (the view that starts playing) told to
 * the screen's listener.
 */
public class PositionObserver {
    private static final WeakHashMap<Context, PositionObserver> OBSERVERS = new WeakHashMap<>();
    private Listener listener;

    public static synchronized PositionObserver get(Context context) {
        PositionObserver observer = OBSERVERS.get(context);
        if (observer == null) {
            observer = new PositionObserver();
            OBSERVERS.put(context, observer);
            if (context instanceof LifecycleOwner) {
                // The listener may hold the screen, so the entry goes when the screen does.
                ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.getLifecycle().removeObserver(this);
                            synchronized (PositionObserver.class) {
                                OBSERVERS.remove(context);
                            }
                        }
                    }
                });
            }
        }
        return observer;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void postValue(int value) {
        if (listener != null) {
            listener.onChanged(value);
        }
    }

    public interface Listener {
        void onChanged(int value);
    }
}
