// Stand-in for Realm's RealmList: an ordinary list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
