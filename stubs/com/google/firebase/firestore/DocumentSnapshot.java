package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.util.Map;

/** Stand-in for Cloud Firestore (see FirebaseFirestore): a document as it was when read. */
public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    /** Maps each stored field onto the class's field of the same name, numbers to its type. */
    public <T> T toObject(Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            T object = type.newInstance();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Field field;
                try {
                    field = type.getDeclaredField(entry.getKey());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                Object value = entry.getValue();
                // intValue silently wraps a long outside the int range, unlike Firestore's mapper,
                // which throws for such values.
                if (value instanceof Number && field.getType() == int.class) {
                    value = ((Number) value).intValue();
                }
                field.setAccessible(true);
                field.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
