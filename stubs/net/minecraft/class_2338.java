// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public record class_2338(double x, double y, double z) {}
