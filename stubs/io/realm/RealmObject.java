// Stand-in for Realm's RealmObject: a plain base class for the app's model objects.
package io.realm;

/**
 * Empty here, lacking Realm's isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
