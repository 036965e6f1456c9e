/* Stand-in for Cloud Firestore (not served on Maven Central): a small document store read from the JSON
 * file that the system property "firestore.data" names, shaped {collection: {documentId: {field: value}}}.
 * With no file set, every read fails as it does offline. */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class QueryDocumentSnapshot {
    private final String id;
    private final JsonObject fields;

    QueryDocumentSnapshot(String id, JsonObject fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        // Gson turns every number into Double, where Firestore gives whole numbers as Long.
        return new Gson().fromJson(fields, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public <T> T toObject(Class<T> valueType) {
        return new Gson().fromJson(fields, valueType);
    }
}
