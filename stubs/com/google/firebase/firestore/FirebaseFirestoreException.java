package com.google.firebase.firestore;

/** Stand-in for Cloud Firestore (see FirebaseFirestore): a listener's error; the store raises none. */
public class FirebaseFirestoreException extends Exception {
}
