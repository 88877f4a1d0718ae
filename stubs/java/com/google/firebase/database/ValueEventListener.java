/* Stand-in for Firebase Realtime Database (not the real library): hears a node's whole value, once
 * when added and again after each write that changes it. */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
