/* Stand-in for Firestore's DocumentReference (see FirebaseFirestore): a missing document has no data. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.task(this::snapshot);
    }

    /**
     * Calls the listener only once, while Firestore calls it again on each change.
     */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return FirebaseFirestore.deliver(listener, this::snapshot);
    }

    private DocumentSnapshot snapshot() throws FirebaseFirestoreException {
        return new DocumentSnapshot(id, FirebaseFirestore.read(collection).get(id));
    }
}
