// Stand-in for Fabric API's FabricDataGenerator.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.*;

public final class FabricDataGenerator {
    public final List<Object> packs = new ArrayList<>();
    public void createPack() { packs.add(new Object()); }
}
