// Stand-in for the interface Realm's annotation processor generates for SearchModel (io.realm): its field accessors.
package io.realm;

public interface SearchModelRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$name();

    void realmSet$name(String value);

    int realmGet$days();

    void realmSet$days(int value);

    int realmGet$nights();

    void realmSet$nights(int value);

    int realmGet$price();

    void realmSet$price(int value);

    String realmGet$photo();

    void realmSet$photo(String value);

    String realmGet$objects();

    void realmSet$objects(String value);

    String realmGet$location();

    void realmSet$location(String value);
}
