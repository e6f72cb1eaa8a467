package com.google.firebase.firestore;

import android.app.Activity;

/** Stand-in for Cloud Firestore (see FirebaseFirestore): a collection path. */
public class CollectionReference {
    private final FirebaseFirestore db;
    private final String path;

    CollectionReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path + "/" + id);
    }

    /**
     * The activity is ignored, so the listener outlives onStop, unlike Firestore, which removes
     * it.
     */
    public ListenerRegistration addSnapshotListener(Activity activity, final EventListener<QuerySnapshot> listener) {
        return db.listen(path, new Runnable() {
            @Override
            public void run() {
                listener.onEvent(new QuerySnapshot(db.documentsOf(path)), null);
            }
        });
    }
}
