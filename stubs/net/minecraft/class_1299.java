// Stand-in for Minecraft's EntityType.
package net.minecraft;

import static net.minecraft.class_1311.*;
import java.util.*;

public final class class_1299<T extends class_1297> {
    static final Map<class_2960, class_1299<?>> TYPES = new LinkedHashMap<>();
    public static final class_1299<class_1308> field_6093 = new class_1299<>("pig", field_6294),
            field_21973 = new class_1299<>("hoglin", field_6302),
            field_22281 = new class_1299<>("piglin", field_6302),
            field_6050 = new class_1299<>("zombified_piglin", field_6302),
            field_25751 = new class_1299<>("piglin_brute", field_6302),
            field_6051 = new class_1299<>("zombie", field_6302),
            field_6108 = new class_1299<>("bat", field_6303);
    public static final class_1299<class_1297> field_6131 = new class_1299<>("armor_stand", field_17715);
    private final String name;
    private final class_1311 group;
    private class_1299(String name, class_1311 group) { this.name = name; this.group = group; TYPES.put(class_2960.method_60654(name), this); }

    public class_1311 method_5891() { return group; }
    /**
     * Gives literal text of the name with spaces for underscores, such as "zombified piglin",
     * where Minecraft gives translatable text.
     */
    public class_2561 method_5897() { return class_2561.method_43470(name.replace('_', ' ')); }

    @SuppressWarnings("unchecked")
    public T method_5883(class_3218 world, class_3730 reason) {
        return (T) (group == field_17715 ? new class_1297(this, world) : new class_1308(this, world));
    }
}
