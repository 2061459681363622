// Stand-in for the realtime database client: why a read was refused.
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;
    private final Throwable mCause;

    DatabaseError(String message, Throwable cause) {
        mMessage = message;
        mCause = cause;
    }

    public RuntimeException toException() {
        return new RuntimeException(mMessage, mCause);
    }
}
