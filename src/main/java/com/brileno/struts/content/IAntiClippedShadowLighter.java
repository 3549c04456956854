/*
 * Builds functions that turn a vertex position into a packed light value. Each function samples
 * the block holding the position. On each axis where the position is within the tolerance of a
 * whole-number boundary, it also samples the block across that boundary, and it keeps the
 * brightest result. The offset variant first shifts a local position by a block position; the
 * global variants take world positions as given. The level is read on every call, and a null level
 * yields full brightness.
 */
package com.brileno.struts.content;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * 按顶点位置取光照：顶点靠近方块边界时，同时采样相邻方块并取较亮的光照，避免被遮挡的方块把渲染压暗
 */
public interface IAntiClippedShadowLighter {
    /**
     * Distance from the nearest whole coordinate below which the neighbouring block is also
     * sampled; since deltas never exceed 0.5, a value above 0.5 would sample a neighbour on every
     * axis.
     */
    float ADJACENT_BLOCK_TOLERANCE = 0.3f;

    BlockAndLightGetter getLevel();
    BlockPos getBlockPos();

    default Function<Vector3f, Integer> createLighter() {
        return this.createLighter(this.getBlockPos());
    }

    default Function<Vector3f, Integer> createLighter(BlockPos offset) {
        return position -> {
            if (this.getLevel() == null) return LightTexture.FULL_BRIGHT;
            // Only a translation, so a local (0.1, 0.5, 0.9) with offset (10, 64, -3) becomes
            // (10.1, 64.5, -2.1).
            var spaceTransform = new Matrix4f().translate(offset.getX(), offset.getY(), offset.getZ());
            var transformedPosition = spaceTransform.transformPosition(position, new Vector3f());
            var closePositions = getClosePositions(transformedPosition.x, transformedPosition.y, transformedPosition.z);
            // Starting from 0, whose block and sky fields are both zero, lets the first sample
            // pass through unchanged; the list always holds at least the base block.
            return closePositions.stream()
                    .map(pos -> LevelRenderer.getLightCoords(getLevel(), pos))
                    .reduce(0, IAntiClippedShadowLighter::maximizeLight);
        };
    }

    // 位置已是世界坐标，不做偏移变换
    default Function<Vector3f, Integer> createGlobalLighter() {
        return position -> {
            if (this.getLevel() == null) return LightTexture.FULL_BRIGHT;
            var closePositions = getClosePositions(position.x, position.y, position.z);
            return closePositions.stream()
                    .map(pos -> LevelRenderer.getLightCoords(getLevel(), pos))
                    .reduce(0, IAntiClippedShadowLighter::maximizeLight);
        };
    }

    /**
     * 静态方法形式，方便BlockEntity直接调用。
     */
    static Function<Vector3f, Integer> createGlobalLighter(BlockEntity be) {
        return position -> {
            if (be.getLevel() == null) return LightTexture.FULL_BRIGHT;
            var closePositions = getClosePositions(position.x, position.y, position.z);
            return closePositions.stream()
                    .map(pos -> LevelRenderer.getLightCoords(be.getLevel(), pos))
                    .reduce(0, IAntiClippedShadowLighter::maximizeLight);
        };
    }

    // 所在方块，以及每个轴上距离边界不足容差时的相邻方块
    private static List<BlockPos> getClosePositions(float x, float y, float z) {
        // Deltas lie in [-0.5, 0.5]. A delta of zero or more means on or just above a boundary, so the
        // extra block is on the negative side: x=4.0 and x=4.1 add x=3 (WEST), x=4.9 adds x=5 (EAST).
        var deltaX = x - Math.round(x);
        var deltaY = y - Math.round(y);
        var deltaZ = z - Math.round(z);
        // Floor rather than an int cast, so a coordinate of -0.2 lands in block -1, not block 0.
        var basePos = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        var result = new ArrayList<BlockPos>();
        result.add(basePos);
        if (Math.abs(deltaX) < ADJACENT_BLOCK_TOLERANCE) result.add(basePos.relative(deltaX >= 0 ? Direction.WEST : Direction.EAST));
        if (Math.abs(deltaY) < ADJACENT_BLOCK_TOLERANCE) result.add(basePos.relative(deltaY >= 0 ? Direction.DOWN : Direction.UP));
        if (Math.abs(deltaZ) < ADJACENT_BLOCK_TOLERANCE) result.add(basePos.relative(deltaZ >= 0 ? Direction.NORTH : Direction.SOUTH));
        return result;
    }

    /**
     * Block light sits in bits 4-7 and sky light in bits 20-23. If one input is at least as bright
     * in both fields, it is returned whole. For block 12 with sky 3 against block 5 with sky 15,
     * the result is the first value with its sky field raised to 15.
     */
    static int maximizeLight(int light1, int light2) {
        var blockLight1 = (light1 >> 4) & 0xF;
        var blockLight2 = (light2 >> 4) & 0xF;
        var skyLight1 = (light1 >> 20) & 0xF;
        var skyLight2 = (light2 >> 20) & 0xF;
        if (blockLight1 >= blockLight2 && skyLight1 >= skyLight2) return light1;
        if (blockLight2 >= blockLight1 && skyLight2 >= skyLight1) return light2;
        // 取较亮的方块光，并换上两者中较大的天空光
        var result = blockLight1 >= blockLight2 ? light1 : light2;
        var skyLight = Math.max(skyLight1, skyLight2);
        // The mask clears only bits 20-23, so every other bit of the chosen value is kept.
        return (result & 0xFF0FFFFF) | (skyLight << 20);
    }
}
