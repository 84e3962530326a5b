// Stand-in for Minecraft's dedicated server: one world, its players, console lines from standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.io.*;
import java.util.*;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.*;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

public class MinecraftServer {
    static { FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize); }

    private final class_3218 world = new class_3218();
    private final class_3324 players = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        // Registry access and environment are passed as null, whereas Fabric passes real objects.
        CommandRegistrationCallback.EVENT.handlers.forEach(h -> h.register(dispatcher, null, null));
        ServerLifecycleEvents.SERVER_STARTED.handlers.forEach(h -> h.onServerStarted(this));
    }
    public List<class_3218> method_3738() { return List.of(world); }
    public class_3324 method_3760() { return players; }

    // Returns the command's result, else 1, or 0 after an error.
    public int run(String line) {
        String[] w = line.trim().split(" +");
        try {
            switch (w[0]) {
                case "join" -> {
                    class_3222 player = new class_3222(w[1]);
                    players.method_14571().add(player);
                    ServerPlayConnectionEvents.JOIN.handlers.forEach(h -> h.onPlayReady(new class_3244(player), null, this));
                }
                case "summon" -> {
                    class_1297 entity = type(w[1]).method_5883(world, class_3730.field_16471);
                    entity.method_5808(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0);
                    System.out.println(world.method_8649(entity) ? "Spawned" : "Spawn cancelled");
                }
                case "kill" -> {
                    class_1299<?> type = type(w[1]);
                    class_1297 entity = world.method_27909().stream().filter(e -> e.method_5864() == type).findFirst().orElseThrow();
                    class_3222 attacker = w.length < 3 ? null : players.method_14571().stream().filter(p -> p.name.equals(w[2])).findFirst().orElseThrow();
                    entity.method_31472();
                    // Removes the entity and fires AFTER_DEATH without dealing any damage or
                    // running Minecraft's death logic.
                    ServerLivingEntityEvents.AFTER_DEATH.handlers.forEach(h -> h.afterDeath(entity, new class_1282(attacker)));
                }
                case "list" -> world.method_27909().forEach(System.out::println);
                default -> { return dispatcher.execute(line.trim().replaceFirst("^/", ""), new class_2168(this)); }
            }
            return 1;
        } catch (RuntimeException e) {
            System.out.println("Error: " + e.getMessage());
            return 0;
        }
    }

    private static class_1299<?> type(String id) {
        return Objects.requireNonNull(class_7923.field_41177.method_63535(class_2960.method_60654(id)), "Unknown entity type " + id);
    }

    public static void main(String[] args) {
        if (List.of(args).contains("datagen")) {
            FabricDataGenerator generator = new FabricDataGenerator();
            FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(e -> e.onInitializeDataGenerator(generator));
            System.out.println("Data generation created " + generator.packs.size() + " pack(s)");
        } else {
            MinecraftServer server = new MinecraftServer();
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::run);
        }
    }
}
