// Stand-in for Realm's generated-proxy marker (io.realm): the in-memory Realm keeps plain objects, so no proxies exist.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
