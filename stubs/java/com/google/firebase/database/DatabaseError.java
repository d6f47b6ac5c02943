// Stand-in for Firebase Realtime Database: the error a listener's onCancelled gets (the in-memory tree never sends one).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
