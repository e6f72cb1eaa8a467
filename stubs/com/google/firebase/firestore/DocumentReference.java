package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/** Stand-in for Cloud Firestore (see FirebaseFirestore): a document path. */
public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    /**
     * Reads at call time and returns an already completed task, unlike Firestore, whose get
     * completes asynchronously.
     */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(db.snapshot(path));
    }

    public Task<Void> set(Map<String, Object> data) {
        db.write(path, data);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        db.write(path, null);
        return Tasks.forResult(null);
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + name);
    }

    public ListenerRegistration addSnapshotListener(Activity activity, final EventListener<DocumentSnapshot> listener) {
        return db.listen(path, new Runnable() {
            @Override
            public void run() {
                listener.onEvent(db.snapshot(path), null);
            }
        });
    }
}
