// Stand-in for Minecraft's Registry.
package net.minecraft;

import java.util.*;

public final class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, T> entries;

    class_2378(Map<class_2960, T> entries) { this.entries = entries; }
    public Iterator<T> iterator() { return entries.values().iterator(); }
    /**
     * An unknown id gives null here, not the registry's default pig.
     */
    public T method_63535(class_2960 id) { return entries.get(id); }
    public class_2960 method_10221(T entry) { return entries.keySet().stream().filter(id -> entries.get(id) == entry).findFirst().orElse(null); }
}
