/* Stand-in for Firestore's CollectionReference (see FirebaseFirestore). */
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {
    CollectionReference(String name) {
        super(name, Collections.emptyMap());
    }

    /**
     * The id stays a single key here, while Firestore reads slashes in it as a path into a
     * subcollection.
     */
    public DocumentReference document(String id) {
        return new DocumentReference(collection, id);
    }
}
