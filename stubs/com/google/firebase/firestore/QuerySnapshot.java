/* Stand-in for Cloud Firestore (not served on Maven Central): a small document store read from the JSON
 * file that the system property "firestore.data" names, shaped {collection: {documentId: {field: value}}}.
 * With no file set, every read fails as it does offline. */
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/**
 * Only iteration here; no getDocuments, size or isEmpty as in the SDK.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
