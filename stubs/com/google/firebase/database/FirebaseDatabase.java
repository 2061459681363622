// Stand-in for the realtime database client, which the registries here do not serve. The database
// is a JSON file in the database's export form, named by the system property
// firebase.database.file (unset: the sample stubs/database.json).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
