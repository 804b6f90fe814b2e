// Stand-in for Realm's database (io.realm:realm-android-library 10.4.0), in memory. The real library keeps its data
// in a file through a native library built for Android devices, which can't load under Robolectric, so the hall's
// game answer (ImGameMode.addToMsgList) stopped at getDefaultInstance. This one keeps the objects the app stores in
// the process, one table a class: copyToRealm adds them as they are, copyToRealmOrUpdate replaces the one with the same
// @PrimaryKey, where() queries them by field. As the real one, it is started once by Realm.init (the Application);
// a write transaction is held by one thread at a time. Only the members the app calls.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm {

    private static Realm defaultInstance;

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private final ReentrantLock transaction = new ReentrantLock();

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return defaultInstance;
    }

    public void beginTransaction() {
        transaction.lock();
    }

    public void commitTransaction() {
        transaction.unlock();
    }

    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        table(object.getClass()).add(object);
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> added = new ArrayList<>();
        for (E object : objects) {
            added.add(copyToRealm(object));
        }
        return added;
    }

    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        List<Object> table = table(object.getClass());
        Object key = primaryKey(object);
        for (int i = 0; i < table.size(); i++) {
            if (key.equals(primaryKey(table.get(i)))) {
                table.set(i, object);
                return object;
            }
        }
        table.add(object);
        return object;
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** The stored objects of the class, as they are now. */
    synchronized <E> List<E> all(Class<E> clazz) {
        List<E> all = new ArrayList<>();
        for (Object object : table(clazz)) {
            all.add(clazz.cast(object));
        }
        return all;
    }

    private List<Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private static Object primaryKey(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return RealmQuery.value(object, field.getName());
            }
        }
        throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
    }
}
