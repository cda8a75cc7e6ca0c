/*
 * Stand-in for Firebase's cloud document store (firebase-firestore, which no registry here serves).
 * It answers from a JSON file shaped collection -> document id -> fields, whose path the system
 * property "marinatv.store" names: arrays come back as ArrayList, objects as maps, whole numbers as
 * Long, and documents in id order. A file that cannot be read answers with a FirebaseFirestoreException.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseFirestore {
    public static final String STORE_PROPERTY = "marinatv.store";
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name);
    }

    /** How a query or document takes its snapshot from the file. */
    interface Snapshot<T> {
        T take() throws FirebaseFirestoreException;
    }

    static <T> Task<T> task(Snapshot<T> snapshot) {
        try {
            return Tasks.forResult(snapshot.take());
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Calls a snapshot listener once, on the main thread, with the snapshot taken now or the error;
     * a registration removed before then calls it no more.
     */
    static <T> ListenerRegistration deliver(EventListener<T> listener, Snapshot<T> snapshot) {
        Task<T> taken = task(snapshot);
        Runnable event = () -> listener.onEvent(
                taken.isSuccessful() ? taken.getResult() : null, (FirebaseFirestoreException) taken.getException());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(event);
        return () -> handler.removeCallbacks(event);
    }

    /** The documents of one collection as they stand in the file now, in id order. */
    @SuppressWarnings("unchecked")
    static TreeMap<String, Map<String, Object>> read(String collection) throws FirebaseFirestoreException {
        String path = System.getProperty(STORE_PROPERTY);
        if (path == null) {
            throw new IllegalStateException("No document store: set -D" + STORE_PROPERTY);
        }
        try {
            JSONObject store = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
            JSONObject found = store.optJSONObject(collection);
            if (found != null) {
                Map<String, Object> all = (Map<String, Object>) toJava(found);
                for (Map.Entry<String, Object> document : all.entrySet()) {
                    documents.put(document.getKey(), (Map<String, Object>) document.getValue());
                }
            }
            return documents;
        } catch (IOException | JSONException e) {
            throw new FirebaseFirestoreException("Cannot read the document store " + path, e);
        }
    }

    private static Object toJava(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json == JSONObject.NULL ? null : json;
    }
}
