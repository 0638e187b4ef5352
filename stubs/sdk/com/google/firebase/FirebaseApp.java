package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase Common's FirebaseApp. There is no Firebase project here; it only records
 * that the app was initialized with its application context.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }
}
