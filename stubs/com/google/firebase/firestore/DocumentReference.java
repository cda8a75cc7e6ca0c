/* Stand-in for Firestore's DocumentReference (see FirebaseFirestore): a missing document has no data. */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /** Calls the listener once, on the main thread, with the document as it stands now. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        DocumentSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(snapshot, null));
        return new ListenerRegistration() {};
    }

    private DocumentSnapshot snapshot() {
        return new DocumentSnapshot(id, FirebaseFirestore.read(collection).get(id));
    }
}
