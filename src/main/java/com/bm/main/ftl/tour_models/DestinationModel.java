/*
 * Stores one destination as a Realm object: an id, the province it belongs to, a trip length in
 * days and nights, a name and an objects string. Each public getter and setter goes through a
 * realmGet$ or realmSet$ accessor. On an unmanaged instance those calls read and write the plain
 * fields; when Realm's generated proxy subclass overrides the accessors, the same calls reach the
 * stored row.
 */
package com.bm.main.ftl.tour_models;

import io.realm.DestinationModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DestinationModel extends RealmObject implements DestinationModelRealmProxyInterface {
    /**
     * Primary key, so Realm keeps one object per id; storing a second object with an existing id
     * clashes unless it is written as an update.
     */
    @PrimaryKey
    private int id;
    private int provinceId;
    private String provinceName;
    private int days;
    private int night;
    private String name;
    private String objects;

    /**
     * Runs for both plain instances and proxy subclasses, but only the proxy branch does any work,
     * so new DestinationModel() stays unmanaged until it is copied into a Realm.
     */
    public DestinationModel() {
        // Managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getProvinceId() {
        return realmGet$provinceId();
    }

    public void setProvinceId(int provinceId) {
        realmSet$provinceId(provinceId);
    }

    public String getProvinceName() {
        return realmGet$provinceName();
    }

    public void setProvinceName(String provinceName) {
        realmSet$provinceName(provinceName);
    }

    public int getDays() {
        return realmGet$days();
    }

    public void setDays(int days) {
        realmSet$days(days);
    }

    /**
     * The public name is nights, but the value lives in the field night, so the stored column uses
     * that name; renaming the field changes the Realm schema.
     */
    public int getNights() {
        return realmGet$night();
    }

    public void setNights(int nights) {
        realmSet$night(nights);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getObjects() {
        return realmGet$objects();
    }

    public void setObjects(String objects) {
        realmSet$objects(objects);
    }

    /**
     * Plain field access used by unmanaged objects; a managed proxy overrides these with database
     * reads and writes.
     */
    @Override
    public int realmGet$days() {
        return days;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$night() {
        return night;
    }

    @Override
    public String realmGet$objects() {
        return objects;
    }

    @Override
    public int realmGet$provinceId() {
        return provinceId;
    }

    @Override
    public String realmGet$provinceName() {
        return provinceName;
    }

    @Override
    public void realmSet$days(int days) {
        this.days = days;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$night(int night) {
        this.night = night;
    }

    @Override
    public void realmSet$objects(String objects) {
        this.objects = objects;
    }

    @Override
    public void realmSet$provinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    @Override
    public void realmSet$provinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
