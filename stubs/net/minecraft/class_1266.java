// Stand-in for Minecraft's LocalDifficulty.
package net.minecraft;

public final class class_1266 {}
