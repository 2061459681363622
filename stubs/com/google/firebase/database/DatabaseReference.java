// Stand-in for the realtime database client: a path into the JSON file that FirebaseDatabase names.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {

    private final String mPath;

    DatabaseReference(String path) {
        mPath = path;
    }

    /**
     * Answers on the main thread after the current message, as the real client does: the node at
     * this path, or onCancelled when the database file can't be read.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String file = System.getProperty("firebase.database.file", "stubs/database.json");
            DataSnapshot node;
            try {
                String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                node = new DataSnapshot(new JSONObject(json)).child(mPath);
            } catch (IOException | JSONException e) {
                listener.onCancelled(new DatabaseError("Can't read " + file, e));
                return;
            }
            listener.onDataChange(node);
        });
        return listener;
    }
}
