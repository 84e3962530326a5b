// Stand-in for Minecraft's Entity.
package net.minecraft;

import java.util.*;

public class class_1297 {
    private final class_1299<?> type;
    private final class_3218 world;
    private final Set<String> tags = new LinkedHashSet<>();
    UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    public class_1297(class_1299<?> type, class_3218 world) { this.type = type; this.world = world; }
    public class_1299<?> method_5864() { return type; }
    public Set<String> method_5752() { return tags; }
    public boolean method_5780(String tag) { return tags.add(tag); }
    public void method_5878(class_1297 o) { method_5808(o.x, o.y, o.z, o.yaw, o.pitch); tags.addAll(o.tags); uuid = o.uuid; }
    public void method_5808(double x, double y, double z, float yaw, float pitch) { this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch; }
    public void method_31472() { world.method_27909().remove(this); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    /**
     * The box here has radius zero around the position, whereas Minecraft sizes it by the entity's
     * dimensions.
     */
    public class_238 method_5829() { return new class_238(x, y, z, 0); }
    public class_2338 method_24515() { return new class_2338(Math.floor(x), Math.floor(y), Math.floor(z)); }
    public String toString() { return class_7923.field_41177.method_10221(type) + " at " + x + " " + y + " " + z + " " + tags; }
}
