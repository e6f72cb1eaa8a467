package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Cloud Firestore, which no registry here serves: a small in-memory store of documents
 * by path ("Posts/<id>/Likes/<uid>") whose listeners hear, on the main thread, the current state
 * when added and again after each change to what they watch, until removed.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Map.Entry<String, Runnable>> listeners = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * Path unchecked here; Firestore rejects a collection path with an even number of segments.
     */
    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    DocumentSnapshot snapshot(String path) {
        return new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), documents.get(path));
    }

    List<DocumentSnapshot> documentsOf(String collection) {
        List<DocumentSnapshot> found = new ArrayList<>();
        for (String path : documents.keySet()) {
            if (path.startsWith(collection + "/") && path.indexOf('/', collection.length() + 1) < 0) {
                found.add(snapshot(path));
            }
        }
        return found;
    }

    ListenerRegistration listen(String path, Runnable listener) {
        final Map.Entry<String, Runnable> entry = new AbstractMap.SimpleEntry<>(path, listener);
        listeners.add(entry);
        post(entry);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                listeners.remove(entry);
            }
        };
    }

    void write(String path, Map<String, Object> data) {
        if (data != null) {
            documents.put(path, new HashMap<>(data));
        } else if (documents.remove(path) == null) {
            return;
        }
        String collection = path.substring(0, path.lastIndexOf('/'));
        for (Map.Entry<String, Runnable> listener : listeners) {
            if (listener.getKey().equals(path) || listener.getKey().equals(collection)) {
                post(listener);
            }
        }
    }

    /** A removed listener hears nothing more, not even what was posted before its removal. */
    private void post(final Map.Entry<String, Runnable> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.getValue().run();
                }
            }
        });
    }
}
