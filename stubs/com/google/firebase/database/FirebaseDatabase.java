// Stand-in for the realtime database client, which the registries here do not serve. The database
// is a JSON file in the database's export form, named by the system property
// firebase.database.file (unset: the sample stubs/database.json).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The connection comes back: each listener still added reads its node from the file again. */
    public void goOnline() {
        for (Map.Entry<ValueEventListener, DatabaseReference> entry
                : new ArrayList<>(DatabaseReference.LISTENERS.entrySet())) {
            entry.getValue().answer(entry.getKey());
        }
    }
}
