// Stand-in for Minecraft's MobEntity.
package net.minecraft;

public class class_1308 extends class_1297 {
    public class_1308(class_1299<?> type, class_3218 world) { super(type, world); }
    /**
     * Does nothing here and returns data unchanged.
     */
    public Object method_5943(class_3218 world, class_1266 difficulty, class_3730 reason, Object data) { return data; }
}
