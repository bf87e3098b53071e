/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here; a
 * sign-in service is not rebuilt). Signing in takes the Google account that the phone holds
 * (AccountManager, type "com.google") and fails when there is none. The signed-in user is kept
 * in this app's preferences, as the real library keeps it across starts. Only the members the
 * app calls.
 */
package com.google.firebase.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Context context;

    private FirebaseAuth(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAuth getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseAuth(context);
        }
        return instance;
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE);
    }

    public FirebaseUser getCurrentUser() {
        String email = store().getString("email", null);
        return email == null ? null : new FirebaseUser(email);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            return Tasks.forException(new IllegalStateException("No Google account on this phone"));
        }
        store().edit().putString("email", accounts[0].name).commit();
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        store().edit().clear().commit();
    }

    static String uidOf(String email) {
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
