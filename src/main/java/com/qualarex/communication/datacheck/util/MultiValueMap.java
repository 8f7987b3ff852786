/*
 * Contract for a map from keys to value lists, letting callers add or set single values or whole
 * lists, read the first or an indexed value, remove a key's list, and view key-to-list entries.
 */
package com.qualarex.communication.datacheck.util;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MultiValueMap<K, V> {
    V getFirstValue(K k);

    List<V> getValues(K k);

    V getValue(K k, int i);

    void set(K k, V v);

    void set(K k, List<V> list);

    void add(K k, V v);

    void add(K k, List<V> list);

    List<V> remove(K k);

    int size();

    boolean isEmpty();

    boolean containsKey(K k);

    Set<K> keySet();

    List<V> values();

    Set<Map.Entry<K, List<V>>> entrySet();

    void clear();
}
