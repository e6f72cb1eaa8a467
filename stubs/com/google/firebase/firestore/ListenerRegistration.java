package com.google.firebase.firestore;

/** Stand-in for Cloud Firestore (see FirebaseFirestore): a snapshot listener, until removed. */
public interface ListenerRegistration {
    void remove();
}
