/* Stand-in for Firebase Realtime Database (not the real library): a node of the in-memory tree
 * that value listeners can watch. */
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase mDatabase;
    final List<String> mPath;

    Query(FirebaseDatabase database, List<String> path) {
        mDatabase = database;
        mPath = path;
    }

    /**
     * Delivers the node's value now and again after every write that changes it.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.listen(mPath, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.unlisten(listener);
    }
}
