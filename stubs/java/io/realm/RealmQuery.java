// Stand-in for Realm's RealmQuery (io.realm): filters and sorts the rows of one class by their field values.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<E> rows;

    RealmQuery(Class<E> clazz, List<E> rows) {
        this.clazz = clazz;
        // The copy makes the results a snapshot taken when where is called: rows added, deleted or
        // changed to match later are not reflected, unlike Realm's results, which update after
        // each commit.
        this.rows = new ArrayList<>(rows);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, int value) {
        for (int i = rows.size() - 1; i >= 0; i--) if (((Number) value(rows.get(i), field)).intValue() < value) rows.remove(i);
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, int value) {
        for (int i = rows.size() - 1; i >= 0; i--) if (((Number) value(rows.get(i), field)).intValue() > value) rows.remove(i);
        return this;
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        for (int i = rows.size() - 1; i >= 0; i--) if (!value.equals(value(rows.get(i), field))) rows.remove(i);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAllSorted(field, Sort.ASCENDING);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(final String field, Sort order) {
        Comparator<E> byField = new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                return ((Comparable<Object>) value(a, field)).compareTo(value(b, field));
            }
        };
        Collections.sort(rows, order == Sort.ASCENDING ? byField : Collections.reverseOrder(byField));
        return new RealmResults<>(rows);
    }

    private Object value(E row, String field) {
        try {
            return Realm.field(clazz, field).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(field, e);
        }
    }
}
