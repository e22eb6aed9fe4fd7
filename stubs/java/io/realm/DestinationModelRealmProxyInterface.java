// Stand-in for the interface Realm's annotation processor generates for DestinationModel (io.realm): its field accessors.
package io.realm;

public interface DestinationModelRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    int realmGet$provinceId();

    void realmSet$provinceId(int value);

    String realmGet$provinceName();

    void realmSet$provinceName(String value);

    int realmGet$days();

    void realmSet$days(int value);

    int realmGet$night();

    void realmSet$night(int value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$objects();

    void realmSet$objects(String value);
}
