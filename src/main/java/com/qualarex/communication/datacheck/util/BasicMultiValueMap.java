/*
 * Keeps one list per key in the given map: add appends and creates a list when needed, and set
 * replaces a key's list. Lookups of a missing key or an out-of-range index give null. keySet,
 * entrySet and getValues return the map's own objects, so changes made through them change this
 * map.
 */
package com.qualarex.communication.datacheck.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MultiValueMap over a Map of lists given by the subclass, which decides the key order.
 */
public class BasicMultiValueMap<K, V> implements MultiValueMap<K, V> {

    private final Map<K, List<V>> source;

    public BasicMultiValueMap(Map<K, List<V>> source) {
        this.source = source;
    }

    @Override
    public V getFirstValue(K k) {
        List<V> values = source.get(k);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public List<V> getValues(K k) {
        return source.get(k);
    }

    @Override
    public V getValue(K k, int i) {
        List<V> values = source.get(k);
        return values == null || i < 0 || i >= values.size() ? null : values.get(i);
    }

    @Override
    public void set(K k, V v) {
        // Replaces the key's values with a new one-element list.
        source.remove(k);
        add(k, v);
    }

    @Override
    public void set(K k, List<V> list) {
        // Copies the list, so later changes to the caller's list do not reach the map.
        source.put(k, new ArrayList<V>(list));
    }

    @Override
    public void add(K k, V v) {
        List<V> values = source.get(k);
        if (values == null) {
            values = new ArrayList<V>();
            source.put(k, values);
        }
        values.add(v);
    }

    @Override
    public void add(K k, List<V> list) {
        // An empty list adds nothing and creates no key.
        for (V v : list) {
            add(k, v);
        }
    }

    @Override
    public List<V> remove(K k) {
        return source.remove(k);
    }

    @Override
    public int size() {
        // Counts keys, not values.
        return source.size();
    }

    @Override
    public boolean isEmpty() {
        return source.isEmpty();
    }

    @Override
    public boolean containsKey(K k) {
        return source.containsKey(k);
    }

    @Override
    public Set<K> keySet() {
        return source.keySet();
    }

    @Override
    public List<V> values() {
        // Flattens every list into one new list, following the source map's key order.
        List<V> all = new ArrayList<V>();
        for (List<V> values : source.values()) {
            all.addAll(values);
        }
        return all;
    }

    @Override
    public Set<Map.Entry<K, List<V>>> entrySet() {
        return source.entrySet();
    }

    @Override
    public void clear() {
        source.clear();
    }
}
