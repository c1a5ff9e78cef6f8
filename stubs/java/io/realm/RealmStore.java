/*
 * Stand-in for Realm Java 4.x: the storage behind io.realm.Realm. One in-memory store per class
 * loader, shared by every Realm instance; models are kept as they are and their persisted fields
 * (non-static, non-transient) are read and written by reflection. Write transactions are taken by
 * one thread at a time and can be cancelled, which restores the objects, fields and lists of
 * managed objects as they were when the transaction began.
 */
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Object LOCK = new Object();
    private static final ReentrantLock WRITE = new ReentrantLock();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /**
     * Nothing reaches disk, so data lasts only as long as the class loader, whereas the default
     * Realm file keeps it across runs. Managed objects are the model instances themselves, so
     * their fields and lists change with no transaction check, from any thread, and after every
     * Realm is closed. Realm throws IllegalStateException for a write outside a transaction or for
     * use from another thread, and managed objects become unusable once their Realm is closed.
     */
    private static final Map<Class<?>, List<RealmModel>> TABLES = new LinkedHashMap<>();
    private static final Set<Object> MANAGED = identitySet();
    private static final Set<Object> DELETED = identitySet();
    private static Snapshot snapshot;

    private RealmStore() {
    }

    // ---- transactions ----

    static boolean inWrite() {
        return WRITE.isHeldByCurrentThread();
    }

    static void requireWrite() {
        if (!inWrite()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static void begin() {
        if (inWrite()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE.lock();
        synchronized (LOCK) {
            snapshot = new Snapshot();
        }
    }

    static void commit() {
        if (!inWrite()) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        try {
            synchronized (LOCK) {
                adoptLinkedObjects();
                snapshot = null;
            }
        } finally {
            WRITE.unlock();
        }
    }

    static void cancel() {
        if (!inWrite()) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        try {
            synchronized (LOCK) {
                if (snapshot != null) {
                    snapshot.restore();
                }
                snapshot = null;
            }
        } finally {
            WRITE.unlock();
        }
    }

    /** Empties the store; a transaction left open by this thread is dropped. */
    static void reset() {
        synchronized (LOCK) {
            TABLES.clear();
            MANAGED.clear();
            DELETED.clear();
            snapshot = null;
        }
        while (WRITE.isHeldByCurrentThread()) {
            WRITE.unlock();
        }
    }

    // ---- objects ----

    static <E extends RealmModel> E create(Class<E> clazz) {
        requireWrite();
        E object = instantiate(clazz);
        synchronized (LOCK) {
            for (Field field : fields(clazz)) {
                // a managed to-many field is never null
                if (field.getType().isAssignableFrom(RealmList.class) && read(object, field) == null) {
                    write(object, field, new RealmList<>());
                }
            }
            register(object);
        }
        return object;
    }

    static void delete(RealmModel object) {
        synchronized (LOCK) {
            if (DELETED.contains(object)) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
            }
            if (!MANAGED.contains(object)) {
                throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
            }
        }
        requireWrite();
        synchronized (LOCK) {
            removeIdentity(TABLES.get(object.getClass()), object);
            MANAGED.remove(object);
            DELETED.add(object);
            for (Object owner : new ArrayList<>(MANAGED)) {
                for (Field field : fields(owner.getClass())) {
                    Object value = read(owner, field);
                    if (value == object) {
                        write(owner, field, null);
                    } else if (value instanceof List) {
                        removeIdentity((List<?>) value, object);
                    }
                }
            }
        }
    }

    static boolean isManaged(Object object) {
        synchronized (LOCK) {
            return MANAGED.contains(object);
        }
    }

    static boolean isDeleted(Object object) {
        synchronized (LOCK) {
            return DELETED.contains(object);
        }
    }

    /** True when a field of a managed object holds this very list. */
    static boolean isManagedList(List<?> list) {
        synchronized (LOCK) {
            for (Object owner : MANAGED) {
                for (Field field : fields(owner.getClass())) {
                    if (read(owner, field) == list) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The managed objects of exactly this class, in the order they were stored. */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> List<E> all(Class<E> clazz) {
        synchronized (LOCK) {
            List<RealmModel> table = TABLES.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
        }
    }

    // ---- fields ----

    /** The persisted fields of a model class: non-static, non-transient, up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> cached = FIELDS.get(clazz);
        if (cached != null) {
            return cached;
        }
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields annotated @Ignore are still persisted, snapshotted and restored here;
                // Realm skips them as it skips static and transient ones.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        result = Collections.unmodifiableList(result);
        FIELDS.put(clazz, result);
        return result;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the items sorted ascending on the named field, nulls first; stable. */
    static <E> List<E> sortByField(List<E> items, String fieldName) {
        List<E> sorted = new ArrayList<>(items);
        // With no items no field is looked up, so an unknown or unsortable field name passes on an
        // empty list; Realm checks the name against its schema either way.
        for (E item : sorted) {
            Field field = field(item.getClass(), fieldName);
            Class<?> type = field.getType();
            if (!type.isPrimitive() && !Comparable.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException("Field '" + fieldName + "' can not be used for sorting.");
            }
        }
        Comparator<E> byField = (a, b) -> {
            @SuppressWarnings("unchecked")
            Comparable<Object> x = (Comparable<Object>) read(a, field(a.getClass(), fieldName));
            Object y = read(b, field(b.getClass(), fieldName));
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return x.compareTo(y);
        };
        sorted.sort(byField);
        return sorted;
    }

    // ---- internals ----

    private static Set<Object> identitySet() {
        return Collections.newSetFromMap(new IdentityHashMap<>());
    }

    private static <E> E instantiate(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an object of " + clazz.getName(), e);
        }
    }

    private static void register(RealmModel object) {
        TABLES.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        MANAGED.add(object);
    }

    private static void removeIdentity(List<?> list, Object object) {
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == object) {
                list.remove(i);
            }
        }
    }

    /**
     * At commit, unmanaged objects reachable from managed ones (in their lists or link fields)
     * are replaced by managed copies, the way Realm copies an object added to a managed list:
     * each place that holds the object gets its own copy.
     */
    private static void adoptLinkedObjects() {
        // Copies are made only here at commit, so until then a managed list or link still holds
        // the unmanaged object and further changes to it are carried over; Realm copies an object
        // into a managed list at the moment it is added.
        for (Object owner : new ArrayList<>(MANAGED)) {
            for (Field field : fields(owner.getClass())) {
                Object value = read(owner, field);
                if (value instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) value;
                    for (int i = 0; i < list.size(); i++) {
                        Object element = list.get(i);
                        if (needsCopy(element)) {
                            list.set(i, copyIn((RealmModel) element, new IdentityHashMap<>()));
                        }
                    }
                } else if (needsCopy(value)) {
                    write(owner, field, copyIn((RealmModel) value, new IdentityHashMap<>()));
                }
            }
        }
    }

    private static boolean needsCopy(Object value) {
        return value instanceof RealmModel && !MANAGED.contains(value) && !DELETED.contains(value);
    }

    private static RealmModel copyIn(RealmModel source, Map<Object, RealmModel> copies) {
        RealmModel done = copies.get(source);
        if (done != null) {
            return done;
        }
        RealmModel copy = instantiate(source.getClass());
        copies.put(source, copy);
        register(copy);
        for (Field field : fields(source.getClass())) {
            Object value = read(source, field);
            if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (List<?>) value) {
                    list.add(needsCopy(element) ? copyIn((RealmModel) element, copies) : element);
                }
                value = list;
            } else if (needsCopy(value)) {
                value = copyIn((RealmModel) value, copies);
            }
            write(copy, field, value);
        }
        return copy;
    }

    /** The state of the store and of every managed object when a transaction began. */
    private static final class Snapshot {
        private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        private final Set<Object> managed = identitySet();
        private final Set<Object> deleted = identitySet();
        private final Map<Object, Object[]> values = new IdentityHashMap<>();
        private final Map<List<Object>, List<Object>> lists = new IdentityHashMap<>();

        @SuppressWarnings("unchecked")
        Snapshot() {
            for (Map.Entry<Class<?>, List<RealmModel>> entry : TABLES.entrySet()) {
                tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            managed.addAll(MANAGED);
            deleted.addAll(DELETED);
            for (Object object : MANAGED) {
                List<Field> fields = fields(object.getClass());
                Object[] saved = new Object[fields.size()];
                for (int i = 0; i < saved.length; i++) {
                    saved[i] = read(object, fields.get(i));
                    if (saved[i] instanceof List) {
                        lists.put((List<Object>) saved[i], new ArrayList<>((List<Object>) saved[i]));
                    }
                }
                values.put(object, saved);
            }
        }

        void restore() {
            Set<Object> createdSince = identitySet();
            createdSince.addAll(MANAGED);
            createdSince.removeAll(managed);

            TABLES.clear();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
                TABLES.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            MANAGED.clear();
            MANAGED.addAll(managed);
            DELETED.clear();
            DELETED.addAll(deleted);
            DELETED.addAll(createdSince);

            for (Map.Entry<Object, Object[]> entry : values.entrySet()) {
                List<Field> fields = fields(entry.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) {
                    write(entry.getKey(), fields.get(i), entry.getValue()[i]);
                }
            }
            for (Map.Entry<List<Object>, List<Object>> entry : lists.entrySet()) {
                entry.getKey().clear();
                entry.getKey().addAll(entry.getValue());
            }
        }
    }
}
