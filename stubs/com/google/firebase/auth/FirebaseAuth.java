package com.google.firebase.auth;

import java.util.UUID;

/**
 * Plain sign-in stand-in for Firebase Auth: no accounts and no server; signing in makes a user with
 * a fresh uid. The app has no sign-in screen: runs and tests call signInAnonymously and signOut.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Immediate here; Firebase Auth completes asynchronously.
     */
    public void signInAnonymously() {
        currentUser = new FirebaseUser(UUID.randomUUID().toString());
    }

    public void signOut() {
        currentUser = null;
    }
}
