/* Stand-in for Firestore's FirebaseFirestoreException (see FirebaseFirestore): the store file cannot be read. */
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    FirebaseFirestoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
