/*
 * Multi-value map whose parent receives a fresh LinkedHashMap from each key to its value list as
 * its storage.
 */
package com.qualarex.communication.datacheck.util;

import java.util.LinkedHashMap;
import java.util.List;

public class LinkedMultiValueMap<K, V> extends BasicMultiValueMap<K, V> {


    public LinkedMultiValueMap() {
        super(new LinkedHashMap<K, List<V>>());
    }

}
