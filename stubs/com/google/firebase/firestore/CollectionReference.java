/* Stand-in for Cloud Firestore (not served on Maven Central): a small document store read from the JSON
 * file that the system property "firestore.data" names, shaped {collection: {documentId: {field: value}}}.
 * With no file set, every read fails as it does offline. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<QuerySnapshot> get() {
        JsonObject all;
        try {
            all = firestore.load();
        } catch (IOException | RuntimeException e) {
            // Read and parse errors surface as IllegalStateException in a failed task; the SDK
            // fails with FirebaseFirestoreException.
            return Tasks.forException(new IllegalStateException("Failed to get documents: " + e.getMessage(), e));
        }
        if (all == null) {
            return Tasks.forException(new IllegalStateException("Failed to get documents from server: client is offline"));
        }
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        JsonElement collection = all.get(path);
        if (collection != null && collection.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : collection.getAsJsonObject().entrySet()) {
                documents.add(new QueryDocumentSnapshot(entry.getKey(), entry.getValue().getAsJsonObject()));
            }
        }
        // The task is already complete when returned; the SDK's completes later.
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
