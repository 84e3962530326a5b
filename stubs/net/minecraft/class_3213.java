// Stand-in for Minecraft's ServerBossBar: prints its title.
package net.minecraft;

import java.util.*;

public class class_3213 extends class_1259 {
    private final List<class_3222> players = new ArrayList<>();
    private class_2561 title;
    private boolean visible = true;
    public class_3213(class_2561 title, class_1260 color, class_1261 style) { this.title = title; }
    public void method_5413(class_2561 title) { this.title = title; show(); }
    /**
     * The percent is ignored here, whereas Minecraft stores it and sends it to players.
     */
    public void method_5408(float percent) {}
    public void method_14091(boolean visible) { this.visible = visible; show(); }
    public void method_14088(class_3222 player) { if (!players.contains(player) && players.add(player)) show(); }
    public List<class_3222> method_14092() { return players; }
    private void show() { if (!players.isEmpty()) System.out.println("[Boss bar] " + (visible ? title.getString() : "hidden")); }
}
