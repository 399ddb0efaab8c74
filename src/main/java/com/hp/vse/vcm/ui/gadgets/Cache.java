package com.hp.vse.vcm.ui.gadgets;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most a given number of entries. A put that goes past that drops the least
 * recently used entry, where both get and put count as a use.
 */
public class Cache<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    private final int maxSize;

    public Cache(int maxSize) {
        // Access order keeps the least recently used entry first.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
