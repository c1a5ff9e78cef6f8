/*
 * Stand-in for Realm Java 4.x: io.realm.RealmQuery, equality conditions on the persisted fields of
 * one model class, matched by reflection against the objects in the in-memory store.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = typedField(fieldName, String.class);
        conditions.add(o -> Objects.equals(RealmStore.read(o, field), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalToInteger(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalToInteger(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field field = typedField(fieldName, boolean.class, Boolean.class);
        conditions.add(o -> Objects.equals(RealmStore.read(o, field), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        Field field = typedField(fieldName, Date.class);
        conditions.add(o -> Objects.equals(RealmStore.read(o, field), value));
        return this;
    }

    /** The first stored object matching every condition, or null. */
    public E findFirst() {
        for (E object : RealmStore.all(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : RealmStore.all(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(found);
    }

    private RealmQuery<E> equalToInteger(String fieldName, Number value) {
        Field field = typedField(fieldName, int.class, Integer.class, long.class, Long.class,
                short.class, Short.class, byte.class, Byte.class);
        conditions.add(o -> {
            Object stored = RealmStore.read(o, field);
            if (stored == null || value == null) {
                return stored == null && value == null;
            }
            return ((Number) stored).longValue() == value.longValue();
        });
        return this;
    }

    private boolean matches(Object object) {
        for (Predicate<Object> condition : conditions) {
            if (!condition.test(object)) {
                return false;
            }
        }
        return true;
    }

    private Field typedField(String fieldName, Class<?>... types) {
        // Only a plain field name is found here; Realm also follows a dotted path through link
        // fields.
        Field field = RealmStore.field(clazz, fieldName);
        for (Class<?> type : types) {
            if (field.getType() == type) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch, was "
                + field.getType().getSimpleName() + ".");
    }
}
