package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndLightGetter;

// Stand-in for Minecraft's BlockEntity: its level (null when it has none) and its position.
public class BlockEntity {
    private final BlockAndLightGetter level;
    private final BlockPos pos;

    public BlockEntity(BlockAndLightGetter level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public BlockAndLightGetter getLevel() { return level; }
    public BlockPos getBlockPos() { return pos; }
}
