/*
 * Process-wide registry that maps string keys to lists of Function observers; newInstance returns
 * the one shared instance despite its name. notify calls every observer under a key with the same
 * arguments and returns the last observer's result. Registration and removal are synchronized,
 * while notify copies the list under the lock and then calls observers outside it.
 */
package com.renvenia.com.utils;

import com.renvenia.com.listener.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObservableManager {

    private static ObservableManager mInstance;
    private Map<String, List<Function>> mObservers = new HashMap<String, List<Function>>();

    public static synchronized ObservableManager newInstance() {
        if (mInstance == null) {
            mInstance = new ObservableManager();
        }
        return mInstance;
    }

    public synchronized void registerObserver(String key, Function observer) {
        List<Function> list = mObservers.get(key);
        if (list == null) {
            list = new ArrayList<Function>();
            mObservers.put(key, list);
        }
        // Duplicates are kept, so an observer registered twice is called twice until it is removed
        // twice.
        list.add(observer);
    }

    public synchronized void removeObserver(String key, Function observer) {
        List<Function> list = mObservers.get(key);
        if (list != null) {
            list.remove(observer);
        }
    }

    @SuppressWarnings("unchecked")
    public Object notify(String key, Object... args) {
        List<Function> list;
        synchronized (this) {
            list = mObservers.get(key);
            if (list == null) {
                return null;
            }
            // The copy lets observers register or remove observers during notification without
            // disturbing this loop.
            list = new ArrayList<Function>(list);
        }
        Object result = null;
        for (Function f : list) {
            result = f.function(args);
        }
        return result;
    }
}
