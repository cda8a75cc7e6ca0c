/* Stand-in for what Firestore's addSnapshotListener returns (see FirebaseFirestore). */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener's calls. */
    void remove();
}
