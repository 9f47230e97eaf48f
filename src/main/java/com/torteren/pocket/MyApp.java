/*
 * Initializes Firebase once at process start, before any activity is created, from
 * Application.onCreate.
 */
package com.torteren.pocket;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
