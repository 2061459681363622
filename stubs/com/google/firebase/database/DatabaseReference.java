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
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

    /** The listeners added and not removed, each with the reference it listens to. */
    static final Map<ValueEventListener, DatabaseReference> LISTENERS = new LinkedHashMap<>();

    private final String mPath;

    DatabaseReference(String path) {
        mPath = path;
    }

    /**
     * Answers on the main thread after the current message, as the real client does: the node at
     * this path, or onCancelled when the database file can't be read.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        LISTENERS.put(listener, this);
        answer(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }

    void answer(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!LISTENERS.containsKey(listener)) {
                return;
            }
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
    }
}
