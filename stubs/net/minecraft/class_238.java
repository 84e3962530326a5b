// Stand-in for Minecraft's Box: a cube around a point.
package net.minecraft;

public record class_238(double x, double y, double z, double radius) {
    public class_238 method_1014(double d) { return new class_238(x, y, z, radius + d); }
    public boolean contains(class_1297 e) { return Math.max(Math.abs(e.method_23317() - x), Math.max(Math.abs(e.method_23318() - y), Math.abs(e.method_23321() - z))) <= radius; }
}
