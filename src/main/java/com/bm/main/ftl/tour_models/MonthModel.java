/*
 * Holds one month string as a Realm object, and that string is also the primary key, so each month
 * value can be stored only once; getMonth and setMonth pass through the realmGet$/realmSet$
 * accessors that a managed proxy overrides.
 */
package com.bm.main.ftl.tour_models;

import io.realm.MonthModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class MonthModel extends RealmObject implements MonthModelRealmProxyInterface {
    @PrimaryKey
    private String month;

    public MonthModel() {
        // Managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getMonth() {
        return realmGet$month();
    }

    public void setMonth(String month) {
        realmSet$month(month);
    }

    @Override
    public String realmGet$month() {
        return month;
    }

    @Override
    public void realmSet$month(String month) {
        this.month = month;
    }
}
