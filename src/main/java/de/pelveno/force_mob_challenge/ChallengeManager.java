/*
 * Runs a single server-wide kill challenge: one mob type is drawn at random with a goal of 1 to
 * 100 kills, progress is shown on a boss bar, and reaching the goal draws the next type. The
 * singleton keeps all state (target, counts, active flag, server reference) and writes it to a
 * JSON file after each change, and loadState reads it back. Drawing a new target also swaps every
 * other eligible mob in all worlds for the target type. The server must be set, by loadState or
 * startChallenge, before any target can be drawn.
 */
package de.pelveno.force_mob_challenge;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1259;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class ChallengeManager {
    public static final ChallengeManager INSTANCE = new ChallengeManager();

    /**
     * Null until a target is drawn or loaded; updateBossBar and replaceExistingMobs return early
     * while it is null.
     */
    private class_1299<?> currentTarget;
    private int currentKills;
    private int targetKills;
    private final class_3213 bossBar;
    private boolean active = false;
    private final Random random = new Random();
    private List<class_1299<?>> possibleMobs;
    private MinecraftServer server;

    /**
     * Static and true only while replaceExistingMobs runs; the finally block resets it even if a
     * replacement throws.
     */
    public static boolean isReplacing = false;

    private final Path configPath;

    private ChallengeManager() {
        this.bossBar = new class_3213(class_2561.method_43470(""), class_1259.class_1260.field_5786, class_1259.class_1261.field_5791);
        // The bar starts hidden and is shown only by startChallenge or by loading an active state.
        this.bossBar.method_14091(false);
        this.configPath = FabricLoader.getInstance().getConfigDir().resolve("force_mob_challenge.json");
    }

    private void saveState() {
        JsonObject json = new JsonObject();
        json.addProperty("active", active);
        json.addProperty("currentKills", currentKills);
        json.addProperty("targetKills", targetKills);
        if (currentTarget != null) {
            // Left out when there is no target yet, so loadState checks for the key before
            // resolving it.
            json.addProperty("targetMob", class_7923.field_41177.method_10221(currentTarget).toString());
        }

        try (Writer writer = Files.newBufferedWriter(configPath)) {
            writer.write(json.toString());
        } catch (IOException e) {
            // Failures are only logged, so the in-memory state keeps going even when the file is
            // stale.
            System.err.println("Could not save Force Mob Challenge state: " + e.getMessage());
        }
    }

    public void loadState(MinecraftServer server) {
        this.server = server;
        // With no file the defaults stay: inactive, zero counts, no target.
        if (!Files.exists(configPath)) return;

        try (Reader reader = Files.newBufferedReader(configPath)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // These keys are read without a has() check, so a file missing one throws and is
            // logged; any fields already assigned before the failure keep their new values.
            this.active = json.get("active").getAsBoolean();
            this.currentKills = json.get("currentKills").getAsInt();
            this.targetKills = json.get("targetKills").getAsInt();
            if (json.has("targetMob")) {
                class_2960 id = class_2960.method_60654(json.get("targetMob").getAsString());
                this.currentTarget = class_7923.field_41177.method_63535(id);
            }
            
            if (this.active) {
                this.bossBar.method_14091(true);
                updateBossBar();
            }
        } catch (Exception e) {
            System.err.println("Could not load Force Mob Challenge state: " + e.getMessage());
        }
    }

    /**
     * Builds the candidate list once, lazily, in the registry's iteration order; later calls reuse
     * it.
     */
    private void initPossibleMobs() {
        if (this.possibleMobs == null) {
            this.possibleMobs = new ArrayList<>();
            for (class_1299<?> type : class_7923.field_41177) {
                // Excludes every type whose method_5891 result is class_1311.field_17715, plus
                // four specific types, which replaceExistingMobs also skips.
                if (type.method_5891() != class_1311.field_17715 && 
                    type != class_1299.field_21973 && 
                    type != class_1299.field_22281 && 
                    type != class_1299.field_6050 && 
                    type != class_1299.field_25751) { // Ausgeschlossene Typen
                    this.possibleMobs.add(type);
                }
            }
        }
    }

    /**
     * Order matters: the server must be set and active must be true first, because
     * pickNewTargetInternal returns without a server and replaceExistingMobs returns while
     * inactive.
     */
    public void startChallenge(class_3222 starter, MinecraftServer server) {
        initPossibleMobs();
        this.server = server;
        this.active = true;
        pickNewTargetInternal();
        this.bossBar.method_14091(true);
        saveState();
    }

    public void stopChallenge() {
        this.active = false;
        // The target and counts are kept and saved, so the file still holds them with active
        // false.
        this.bossBar.method_14091(false);
        saveState();
    }

    public void pickNewTarget() {
        pickNewTargetInternal();
    }

    private void pickNewTargetInternal() {
        // Without a server reference, for example before loadState or startChallenge has run,
        // nothing changes.
        if (this.server == null) return;
        initPossibleMobs();
        if (this.possibleMobs.isEmpty()) return;

        this.currentTarget = this.possibleMobs.get(this.random.nextInt(this.possibleMobs.size()));
        // nextInt(100) yields 0 to 99, so the goal ranges from 1 to 100.
        this.targetKills = this.random.nextInt(100) + 1;
        this.currentKills = 0;
        updateBossBar();

        replaceExistingMobs();
        saveState();
    }

    private void replaceExistingMobs() {
        if (this.currentTarget == null || !isActive() || this.server == null) return;

        isReplacing = true;
        try {
            // Loop over all worlds to find mobs to replace
            for (class_3218 world : this.server.method_3738()) {
                // Candidates are gathered first so that removing and spawning entities happens
                // outside the loop over the world's entities.
                List<class_1297> toReplace = new ArrayList<>();
                for (class_1297 entity : world.method_27909()) {
                    if (entity instanceof class_1308 mob) {
                        // Überspringe Ziel-Mob, bereits gewandelte Mobs und ausgeschlossene Typen
                        if (entity.method_5864() == this.currentTarget) continue;
                        // Tagged mobs were spawned by an earlier replacement and are left alone.
                        if (entity.method_5752().contains("transformed")) continue;
                        if (mob.method_5864() == class_1299.field_21973 || 
                            mob.method_5864() == class_1299.field_22281 || 
                            mob.method_5864() == class_1299.field_6050 || 
                            mob.method_5864() == class_1299.field_25751) continue;
                        
                        toReplace.add(entity);
                    }
                }

                for (class_1297 oldEntity : toReplace) {
                    // When creation returns null, the old mob is kept.
                    class_1297 newEntity = this.currentTarget.method_5883(world, class_3730.field_16471);
                    if (newEntity != null) {
                        // Set position and other NBT data
                        newEntity.method_5878(oldEntity);
                        // Markiere den neuen Mob, damit er nicht erneut transformiert wird
                        newEntity.method_5780("transformed");
                        
                        if (newEntity instanceof class_1308 newMob) {
                            newMob.method_5943(world, world.method_8404(newMob.method_24515()), class_3730.field_16471, null);
                        }
                        
                        // The old mob is removed before the new one is added to the world.
                        oldEntity.method_31472();
                        world.method_8649(newEntity);
                    }
                }
            }
        } finally {
            isReplacing = false;
        }
    }

    public void onMobKill(class_1299<?> killedType) {
        if (!this.active) return;

        // Only an exact type match counts; kills of other types and kills while inactive are
        // ignored.
        if (killedType == this.currentTarget) {
            this.currentKills++;
            updateBossBar();
            // Saves on every counted kill, so a restart resumes the count.
            saveState();

            // With a goal of 3, the third kill gives 3 >= 3 and completes the task. The broadcast
            // must come before pickNewTarget, because it reads the target and goal that the new
            // draw replaces.
            if (this.currentKills >= this.targetKills) {
                broadcastCompleted();
                pickNewTarget();
            }
        }
    }

    private void broadcastCompleted() {
        // The message goes only to players added to the boss bar; with none, nothing is sent.
        if (bossBar.method_14092().isEmpty()) return;
        String name = this.currentTarget.method_5897().getString().toUpperCase();
        class_2561 message = class_2561.method_43470("§aAufgabe abgeschlossen: " + this.targetKills + "x " + name + " wurden eliminiert!");
        for (class_3222 player : bossBar.method_14092()) {
            player.method_7353(message, false);
        }
    }

    private void updateBossBar() {
        if (this.currentTarget == null) return;
        String name = this.currentTarget.method_5897().getString().toUpperCase();
        this.bossBar.method_5413(class_2561.method_43470(name + " - " + this.currentKills + "/" + this.targetKills));
        // Fill is the kill ratio capped at 1, e.g. 30 of 60 kills gives 0.5.
        this.bossBar.method_5408(Math.min(1.0F, (float) this.currentKills / this.targetKills));
    }

    /**
     * Players stay on the bar after a stop; the bar is only hidden.
     */
    public void addPlayer(class_3222 player) {
        this.bossBar.method_14088(player);
    }

    public boolean isActive() {
        return active;
    }

    public class_1299<?> getTargetMob() {
        return currentTarget;
    }

    public class_1299<?> getRandomMob() {
        initPossibleMobs();
        if (possibleMobs.isEmpty()) return class_1299.field_6093; // Pig as fallback
        return possibleMobs.get(random.nextInt(possibleMobs.size()));
    }
}
