// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

public class class_3222 extends class_1297 {
    public final String name;
    public class_3222(String name) { super(null, null); this.name = name; }
    /**
     * Prints the message, and overlay is ignored.
     */
    public void method_7353(class_2561 message, boolean overlay) { System.out.println("[" + name + "] " + message.getString()); }
}
