/*
 * Hashtable that keeps each value behind a SoftReference, so the garbage collector may reclaim
 * values under memory pressure while the keys remain. put and remove return the previous value
 * only if it is still reachable. get returns null for a missing or reclaimed entry and removes a
 * reclaimed one.
 */
package net.priverix.common.urlimageviewhelper;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K, V> {
    Hashtable<K, SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();

    public V put(K key, V value) {
        SoftReference<V> old = mTable.put(key, new SoftReference<V>(value));
        if (old == null)
            return null;
        return old.get();
    }

    public V get(K key) {
        SoftReference<V> val = mTable.get(key);
        V ret;
        if (val == null)
            ret = null;
        else {
            ret = val.get();
            if (ret == null)
                mTable.remove(key);
        }

        return ret;
    }

    public V remove(K key) {
        SoftReference<V> v = mTable.remove(key);
        if (v == null)
            return null;
        return v.get();
    }
}
