/*
 * Drives the mod through a MinecraftServer with console lines, then checks the ChallengeManager,
 * the entities of the server's single world, the printed output and the JSON state file. Each test
 * gets its own server and world. The ChallengeManager singleton and the state file carry over
 * between tests, so most tests first issue Mobchallenge stop or start to reach a known state.
 * capture collects printed output so that tests can assert on the mod's messages.
 */
package de.pelveno.force_mob_challenge;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

// The mod's jobs on the stand-in server; the state file lies under target/config.
class ForceMobChallengeTest {
    /**
     * Shared by every test and never reset here, so a challenge started in one test is still
     * active in the next.
     */
    static final ChallengeManager CHALLENGE = ChallengeManager.INSTANCE;
    /**
     * Resolved against the working directory, the same relative config folder that
     * FabricLoader.getConfigDir creates.
     */
    static final Path STATE = Path.of("config/force_mob_challenge.json");
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * world and no players.
     */
    final MinecraftServer server = new MinecraftServer();

    /**
     * Points both standard streams at one UTF-8 buffer while action runs, then returns everything
     * printed. The finally block restores the streams even when action throws.
     */
    static String capture(Runnable action) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        // System.out is already the buffer stream here, so error and normal output interleave in
        // one buffer.
        System.setErr(System.out);
        try { action.run(); } finally { System.setOut(out); System.setErr(err); }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /**
     * Runs the lines in order and returns their combined output. Return codes are dropped, so a
     * failing line shows only as printed "Error:" text.
     */
    String run(String... lines) { return capture(() -> List.of(lines).forEach(server::run)); }
    /**
     * The world's live entity list, so each call sees the spawns and kills made up to that point.
     */
    List<class_1297> entities() { return server.method_3738().get(0).method_27909(); }
    /**
     * Rereads the file on each call. A missing key makes get return null, so getAsInt throws.
     */
    static int saved(String key) throws IOException { return JsonParser.parseString(Files.readString(STATE)).getAsJsonObject().get(key).getAsInt(); }
    static String id(class_1299<?> type) { return class_7923.field_41177.method_10221(type).toString(); }
    /**
     * Gives a type the test counts as allowed but unequal to the target: target zombie gives pig,
     * and target bat gives zombie.
     */
    static String other(class_1299<?> target) { return target == class_1299.field_6051 ? "pig" : "zombie"; }

    @Test
    void startPicksAnAllowedTargetAndTurnsTheMobsInTheWorld() throws IOException {
        // Stopping first keeps these summons unchanged even if an earlier test left the challenge
        // active.
        run("Mobchallenge stop", "summon hoglin 0 64 0", "summon pig 1 64 1", "summon zombie 2 64 2", "summon bat 3 64 3", "summon armor_stand 4 64 4");
        run("Mobchallenge start");
        List<String> allowed = List.of("minecraft:pig", "minecraft:zombie", "minecraft:bat");
        String target = id(CHALLENGE.getTargetMob());
        // Thirty draws, each of which must be in the allowed set, so hoglin and armor_stand must
        // never come up.
        for (int i = 0; i < 30; i++) assertTrue(allowed.contains(id(CHALLENGE.getRandomMob())));
        assertTrue(allowed.contains(target));
        assertEquals(5, entities().size());
        // Of pig, zombie and bat, one already is the target and the other two are turned: target
        // pig gives 1 pig plus 2 turned, which is 3. The total staying at 5 shows that turning
        // replaces entities rather than adding them.
        assertEquals(3, entities().stream().filter(e -> id(e.method_5864()).equals(target)).count());
        assertEquals(2, entities().stream().filter(e -> e.method_5752().contains("transformed")).count());
        // The regex fixes the key order and limits targetKills to the range 1 through 100.
        assertTrue(Files.readString(STATE).matches("\\{\"active\":true,\"currentKills\":0,\"targetKills\":([1-9]|[1-9][0-9]|100),\"targetMob\":\"" + target + "\"}"));
    }

    @Test
    void stopEndsTheChallengeAndSpawnsStayAsTheyAre() throws IOException {
        run("Mobchallenge start", "Mobchallenge stop");
        // Picks a type that would have been turned had the challenge stayed active.
        String other = other(CHALLENGE.getTargetMob());
        run("summon " + other + " 0 64 0");
        assertTrue(Files.readString(STATE).contains("\"active\":false"));
        assertEquals("minecraft:" + other, id(entities().get(0).method_5864()));
    }

    @Test
    void resetAndSkipAreRefusedWhileInactiveAndSetANewTaskWhileActive() throws IOException {
        for (String command : List.of("Mobchallenge reset", "Mobchallenge skip")) {
            run("Mobchallenge stop");
            String state = Files.readString(STATE);
            // The one-element array lets the lambda hand the return code out.
            int[] result = {-1};
            assertTrue(capture(() -> result[0] = server.run(command)).contains("Die Challenge ist nicht aktiv"));
            assertEquals(0, result[0]);
            // A refused command must leave the saved file byte for byte the same.
            assertEquals(state, Files.readString(STATE));
            run("Mobchallenge start");
            // One counted kill puts currentKills at 1, so the 0 checked below proves that the
            // command reset it.
            CHALLENGE.onMobKill(CHALLENGE.getTargetMob());
            assertEquals(1, server.run(command));
            assertEquals(0, saved("currentKills"));
        }
    }

    @Test
    void aPlayerWhoJoinsWhileActiveIsOnTheBossBar() throws IOException {
        run("Mobchallenge stop");
        // While the challenge is inactive, a join prints nothing at all.
        assertEquals("", run("join Dora"));
        run("Mobchallenge start", "join Bob");
        class_1299<?> target = CHALLENGE.getTargetMob();
        int goal = saved("targetKills");
        // Calling onMobKill goal times directly finishes the task without any entity. The message
        // must reach Bob, who joined after the start.
        assertTrue(capture(() -> { for (int i = 0; i < goal; i++) CHALLENGE.onMobKill(target); }).contains("[Bob] §aAufgabe abgeschlossen"));
    }

    @Test
    void killsOfTheTargetByAPlayerCountAndFinishTheTask() throws IOException {
        run("Mobchallenge start", "join Alex");
        class_1299<?> target = CHALLENGE.getTargetMob();
        String kill = "kill " + id(target), summon = "summon " + id(target) + " 0 64 0";
        int goal = saved("targetKills");
        // Neither a kill with no player named nor Alex killing a hoglin, which is never a target,
        // may count.
        run(summon, kill, "summon hoglin 1 64 1", "kill hoglin Alex");
        assertEquals(0, saved("currentKills"));
        // Runs goal - 1 player kills. Each one needs a fresh summon because kill removes the first
        // entity of the type it finds.
        for (int i = 1; i < goal; i++) run(summon, kill + " Alex");
        assertEquals(goal - 1, saved("currentKills"));
        // The last kill reaches the goal (goal 5 after 4 kills), and the message repeats the goal
        // count.
        assertTrue(run(summon, kill + " Alex").contains("[Alex] §aAufgabe abgeschlossen: " + goal + "x "));
        assertEquals(0, saved("currentKills"));
    }

    @Test
    void aServerStartLoadsTheSavedStateAndSurvivesABrokenFile() throws IOException {
        Files.writeString(STATE, "{\"active\":true,\"currentKills\":7,\"targetKills\":42,\"targetMob\":\"minecraft:bat\"}");
        // A new server fires its start handlers, so Carl's boss bar shows the title built from the
        // file: BAT - 7/42.
        assertTrue(capture(() -> new MinecraftServer().run("join Carl")).contains("[Boss bar] BAT - 7/42"));
        Files.writeString(STATE, "not json");
        // An unreadable file is reported, yet start still succeeds with return code 1.
        assertTrue(capture(() -> assertEquals(1, new MinecraftServer().run("Mobchallenge start"))).contains("Could not load"));
    }

    @Test
    void spawnsTurnIntoTheTargetExceptExcludedTypesAndCrowds() {
        run("Mobchallenge start");
        String target = id(CHALLENGE.getTargetMob()), other = other(CHALLENGE.getTargetMob());
        run("summon " + other + " 0 64 0", "summon hoglin 1 64 1", "summon armor_stand 2 64 2");
        // Only the other type is turned and tagged. The hoglin and the armor stand keep their
        // types and stay untagged.
        assertEquals("[" + target + " at 0.0 64.0 0.0 [transformed], minecraft:hoglin at 1.0 64.0 1.0 [], minecraft:armor_stand at 2.0 64.0 2.0 []]",
                entities().toString());
        String crowd = "summon " + other + " 100 64 100";
        // Seven spawns at one point: the first six succeed and the seventh is cancelled.
        assertEquals("Spawned\n".repeat(6) + "Spawn cancelled\n", run(crowd, crowd, crowd, crowd, crowd, crowd, crowd));
    }

    @Test
    void dataGenerationCreatesOnePack() {
        // Runs the datagen branch of main, which must produce exactly one pack. The expected text
        // matches "created 1 pack(s)".
        assertTrue(capture(() -> MinecraftServer.main(new String[] {"datagen"})).contains("created 1 pack"));
    }
}
