/* Stand-in for Firebase Authentication's credential. */
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
