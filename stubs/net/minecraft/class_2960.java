// Stand-in for Minecraft's Identifier: "namespace:path".
package net.minecraft;

public record class_2960(String id) {
    /**
     * Does no validation, unlike Minecraft, which rejects invalid characters.
     */
    public static class_2960 method_60654(String id) { return new class_2960(id.contains(":") ? id : "minecraft:" + id); }
    public String toString() { return id; }
}
