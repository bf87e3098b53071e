/*
 * Stand-in for Firebase Authentication's Google provider. Without Google sign-in here there is no
 * token: the stand-in's sign-in takes the phone's Google account itself.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
