/* Stand-in for Cloud Firestore (not served on Maven Central): a small document store read from the JSON
 * file that the system property "firestore.data" names, shaped {collection: {documentId: {field: value}}}.
 * With no file set, every read fails as it does offline. */
package com.google.firebase.firestore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class FirebaseFirestore {
    public static final String DATA_PROPERTY = "firestore.data";

    public static FirebaseFirestore getInstance() {
        // A new object on every call; the SDK returns one shared default instance.
        return new FirebaseFirestore();
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** The stored documents, or null when no data file is set (offline). */
    JsonObject load() throws IOException {
        String file = System.getProperty(DATA_PROPERTY);
        if (file == null || file.isEmpty()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
