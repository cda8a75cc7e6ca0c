/* Stand-in for Firestore's FirebaseFirestoreException (see FirebaseFirestore); the file store never raises it. */
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
