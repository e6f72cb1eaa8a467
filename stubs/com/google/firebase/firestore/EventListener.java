package com.google.firebase.firestore;

/** Stand-in for Cloud Firestore (see FirebaseFirestore): hears a snapshot. */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
