// Stand-in for the interface Realm's annotation processor generates for ParticipantTotalModel (io.realm): its field accessors.
package io.realm;

public interface ParticipantTotalModelRealmProxyInterface {
    int realmGet$count();

    void realmSet$count(int value);

    String realmGet$label();

    void realmSet$label(String value);
}
