/* Stand-in for what Firestore's addSnapshotListener returns (see FirebaseFirestore); the app keeps none. */
package com.google.firebase.firestore;

public interface ListenerRegistration {
}
