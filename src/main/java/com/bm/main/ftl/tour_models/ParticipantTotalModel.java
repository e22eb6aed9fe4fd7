/*
 * Pairs a participant count with a label as a Realm object; its accessors route through
 * realmGet$/realmSet$, so they work on both unmanaged instances and managed proxies.
 */
package com.bm.main.ftl.tour_models;

import io.realm.ParticipantTotalModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class ParticipantTotalModel extends RealmObject implements ParticipantTotalModelRealmProxyInterface {
    /**
     * The count itself is the primary key, so only one row can exist per count value; for example,
     * two different labels for a count of 2 cannot both be stored.
     */
    @PrimaryKey
    private int count;
    private String label;

    public ParticipantTotalModel() {
        // Managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getCount() {
        return realmGet$count();
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    public String getLabel() {
        return realmGet$label();
    }

    public void setLabel(String label) {
        realmSet$label(label);
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }
}
