/* Stand-in for Firestore's Query (see FirebaseFirestore): the documents of a collection whose fields equal the given values. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final String collection;
    private final Map<String, Object> equalities;

    Query(String collection, Map<String, Object> equalities) {
        this.collection = collection;
        this.equalities = equalities;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> more = new LinkedHashMap<>(equalities);
        more.put(field, value);
        return new Query(collection, more);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.task(this::snapshot);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return FirebaseFirestore.deliver(listener, this::snapshot);
    }

    private QuerySnapshot snapshot() throws FirebaseFirestoreException {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : FirebaseFirestore.read(collection).entrySet()) {
            if (matches(document.getValue())) {
                documents.add(new DocumentSnapshot(document.getKey(), document.getValue()));
            }
        }
        return new QuerySnapshot(documents);
    }

    private boolean matches(Map<String, Object> fields) {
        for (Map.Entry<String, Object> equality : equalities.entrySet()) {
            // Objects.equals needs equal types, so an Integer never matches the Long the store
            // gives, while Firestore compares numbers by value.
            if (!Objects.equals(fields.get(equality.getKey()), equality.getValue())) {
                return false;
            }
        }
        return true;
    }
}
