// Stand-in for Realm's query (io.realm:realm-android-library 10.4.0) over the in-memory Realm stand-in: the objects
// of one class whose fields equal the values given. Only the members the app calls.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Keeps the objects whose field of this name holds the value (a String, a Long or a Boolean). */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> found = new RealmResults<>();
        for (E object : realm.all(clazz)) {
            boolean matches = true;
            for (Object[] condition : conditions) {
                matches &= Objects.equals(value(object, (String) condition[0]), condition[1]);
            }
            if (matches) {
                found.add(object);
            }
        }
        return found;
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    static Object value(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no field " + fieldName + " in " + object.getClass().getSimpleName(), e);
        }
    }
}
