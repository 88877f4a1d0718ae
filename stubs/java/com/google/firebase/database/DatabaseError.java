/* Stand-in for Firebase Realtime Database (not the real library): the in-memory database has no
 * permissions or connection to lose, so no listener is ever cancelled with one of these. */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
