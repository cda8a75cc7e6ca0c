/* Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore). */
package com.google.firebase.firestore;

import androidx.annotation.Nullable;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, @Nullable Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Takes the field as one plain key, while Firestore reads a dotted field name as a path into
     * nested maps.
     */
    @Nullable
    public Object get(String field) {
        return data == null ? null : data.get(field);
    }
}
