// Stand-in for the realtime database client: a node of the JSON database and what it holds.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    /** The database's key order: integer keys first, by value, then the others as strings. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInteger(a);
        Integer y = asInteger(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private final Object mValue;

    DataSnapshot(Object value) {
        mValue = value == JSONObject.NULL ? null : value;
    }

    /** The node at a slash-separated path below this one; empty where there is none. */
    public DataSnapshot child(String path) {
        Object value = mValue;
        for (String name : path.split("/")) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(name) : null;
        }
        return new DataSnapshot(value);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof JSONArray) {
            JSONArray array = (JSONArray) mValue;
            for (int i = 0; i < array.length(); i++) {
                children.add(new DataSnapshot(array.opt(i)));
            }
        } else if (mValue instanceof JSONObject) {
            JSONObject object = (JSONObject) mValue;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            keys.sort(KEY_ORDER);
            for (String key : keys) {
                children.add(new DataSnapshot(object.opt(key)));
            }
        }
        return children;
    }

    /** The stored value, or null where there is none. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(mValue);
    }

    private static Integer asInteger(String key) {
        try {
            Integer value = Integer.valueOf(key);
            return value.toString().equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
