package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

// Stand-in for Minecraft's level: its block and sky light, 0 to 15, at a block.
public interface BlockAndLightGetter {
    int getBlockLight(BlockPos pos);
    int getSkyLight(BlockPos pos);
}
