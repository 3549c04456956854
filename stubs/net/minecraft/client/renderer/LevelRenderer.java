package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndLightGetter;

// Stand-in for Minecraft's LevelRenderer: block light in bits 4-7, sky light in bits 20-23.
public class LevelRenderer {
    public static int getLightCoords(BlockAndLightGetter level, BlockPos pos) {
        return level.getBlockLight(pos) << 4 | level.getSkyLight(pos) << 20;
    }
}
