// Stand-in for Minecraft's ServerCommandSource.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public record class_2168(MinecraftServer server) {
    /**
     * Always null here, never a player.
     */
    public class_3222 method_44023() { return null; }
    public MinecraftServer method_9211() { return server; }
    public void method_9226(Supplier<class_2561> feedback, boolean broadcast) { System.out.println(feedback.get().getString()); }
}
