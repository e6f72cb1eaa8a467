package com.google.firebase.firestore;

/** Stand-in for Cloud Firestore (see FirebaseFirestore): marks a field that is not stored. */
public @interface Exclude {
}
