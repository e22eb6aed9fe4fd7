// Stand-in for the interface Realm's annotation processor generates for MonthModel (io.realm): its field accessors.
package io.realm;

public interface MonthModelRealmProxyInterface {
    String realmGet$month();

    void realmSet$month(String value);
}
