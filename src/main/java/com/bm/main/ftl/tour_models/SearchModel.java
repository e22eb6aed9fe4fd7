/*
 * Keeps one search result as a Realm object: an id, a name, a trip length in days and nights, an
 * integer price, and photo, objects and location strings. Public getters and setters forward to
 * realmGet$ and realmSet$ accessors. Plain instances use the fields below, while Realm's generated
 * proxy subclass sends the same calls to the stored row.
 */
package com.bm.main.ftl.tour_models;

import io.realm.RealmObject;
import io.realm.SearchModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class SearchModel extends RealmObject implements SearchModelRealmProxyInterface {
    /**
     * Primary key, so there is one row per id; inserting another object with the same id fails
     * unless it is written as an update, which replaces the stored fields.
     */
    @PrimaryKey
    private int id;
    private String name;
    private int days;
    private int nights;
    /**
     * Price is an int, so it holds whole units only and tops out at Integer.MAX_VALUE; no rounding
     * or currency handling happens here.
     */
    private int price;
    private String photo;
    private String objects;
    private String location;

    /**
     * Context injection happens only for proxy instances; objects built with new stay detached
     * until they are copied into a Realm.
     */
    public SearchModel() {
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

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getDays() {
        return realmGet$days();
    }

    public void setDays(int days) {
        realmSet$days(days);
    }

    public int getNights() {
        return realmGet$nights();
    }

    public void setNights(int nights) {
        realmSet$nights(nights);
    }

    public int getPrice() {
        return realmGet$price();
    }

    public void setPrice(int price) {
        realmSet$price(price);
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    public void setPhoto(String photo) {
        realmSet$photo(photo);
    }

    public String getObjects() {
        return realmGet$objects();
    }

    public void setObjects(String objects) {
        realmSet$objects(objects);
    }

    public String getLocation() {
        return realmGet$location();
    }

    public void setLocation(String location) {
        realmSet$location(location);
    }

    /**
     * Field-backed accessors used by unmanaged objects; unlike in DestinationModel, the nights
     * field name matches its getter here.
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
    public String realmGet$location() {
        return location;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$nights() {
        return nights;
    }

    @Override
    public String realmGet$objects() {
        return objects;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public int realmGet$price() {
        return price;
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
    public void realmSet$location(String location) {
        this.location = location;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$nights(int nights) {
        this.nights = nights;
    }

    @Override
    public void realmSet$objects(String objects) {
        this.objects = objects;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public void realmSet$price(int price) {
        this.price = price;
    }
}
