// Stand-in for Realm (io.realm), whose library runs only on Android devices: an in-memory store of the rows of each
// class, kept for the life of the process, with primary keys, write transactions (cancel restores the rows) and queries.
// Each getDefaultInstance takes a reference that close gives back; with none left the instance is closed until the next.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Realm defaultInstance;
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private Map<Class<?>, List<RealmObject>> beforeTransaction;
    private int references;

    public static synchronized void init(Context context) {
        if (defaultInstance == null) defaultInstance = new Realm();
    }

    /**
     * One shared instance and one reference count serve every thread, whereas Realm gives each
     * thread its own instance and throws when an instance is used from another thread.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        defaultInstance.references++;
        return defaultInstance;
    }

    public synchronized void close() {
        if (references > 0) references--;
    }

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) throw new IllegalStateException("The Realm is already in a write transaction.");
        beforeTransaction = new HashMap<>();
        // Only each class's list of rows is copied, not the rows themselves, so cancelTransaction
        // brings back added or deleted rows but keeps field values set during the transaction;
        // Realm rolls back every change.
        for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) beforeTransaction.put(e.getKey(), new ArrayList<>(e.getValue()));
    }

    public void commitTransaction() {
        checkInTransaction();
        beforeTransaction = null;
    }

    public void cancelTransaction() {
        checkInTransaction();
        tables.clear();
        tables.putAll(beforeTransaction);
        beforeTransaction = null;
    }

    private boolean isInTransaction() {
        return beforeTransaction != null;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        table(clazz).clear();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = null;
        for (Field f : clazz.getDeclaredFields()) if (f.isAnnotationPresent(PrimaryKey.class)) key = f;
        if (key == null) throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        key.setAccessible(true);
        try {
            for (RealmObject row : table(clazz)) {
                if (primaryKeyValue.equals(key.get(row))) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
            }
            E row = clazz.getDeclaredConstructor().newInstance();
            key.set(row, primaryKeyValue);
            table(clazz).add(row);
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz, (List<E>) (List<?>) table(clazz));
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        if (rows == null) tables.put(clazz, rows = new ArrayList<>());
        return rows;
    }

    private synchronized void checkOpen() {
        if (references == 0) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkInTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    static Field field(Class<?> clazz, String name) {
        try {
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + name, e);
        }
    }
}
