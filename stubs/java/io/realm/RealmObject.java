// Stand-in for Realm's RealmObject (io.realm): base of the rows the in-memory Realm keeps.
package io.realm;

public abstract class RealmObject {
}
