// Stand-in for Fabric Loader: the config folder and the entrypoints that fabric.mod.json lists.
package net.fabricmc.loader.api;

import com.google.gson.*;
import java.io.*;
import java.nio.file.Path;
import java.util.*;

public final class FabricLoader {
    /**
     * Returns a new object on each call, unlike Fabric Loader's single shared instance.
     */
    public static FabricLoader getInstance() { return new FabricLoader(); }
    public Path getConfigDir() { File dir = new File("config"); dir.mkdirs(); return dir.toPath(); }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        try (Reader json = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"))) {
            List<T> entrypoints = new ArrayList<>();
            for (JsonElement name : JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(key))
                entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            return entrypoints;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
