/*
 * Lights a lamp at (4, 64, 4) with both a block-local and a global lighter and prints, for five
 * vertices, the block and sky light that each one returns. The global lighter gets the same point
 * shifted into world coordinates. A last line shows a lamp with no level.
 */
package com.brileno.struts.example;

import java.util.stream.Stream;

import com.brileno.struts.content.IAntiClippedShadowLighter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.joml.Vector3f;

// The game's part: block light 14 west of a block entity at (4, 64, 4), sky light 15 above it.
public class LighterExample {
    static class Lamp extends BlockEntity implements IAntiClippedShadowLighter {
        Lamp(BlockAndLightGetter level) {
            super(level, new BlockPos(4, 64, 4));
        }
    }

    public static void main(String[] args) {
        var entity = new Lamp(new BlockAndLightGetter() {
            public int getBlockLight(BlockPos pos) {
                return pos.getX() == 3 && pos.getY() == 64 && pos.getZ() == 4 ? 14 : 0;
            }

            public int getSkyLight(BlockPos pos) {
                return pos.getY() > 64 ? 15 : 0;
            }
        });
        var lighter = entity.createLighter();
        var global = IAntiClippedShadowLighter.createGlobalLighter(entity);
        // The vertices are the block centre, near the west face, on it, near the top, and near
        // both.
        Stream.of(new Vector3f(0.5f, 0.5f, 0.5f), new Vector3f(0.1f, 0.5f, 0.5f), new Vector3f(0f, 0.5f, 0.5f),
                new Vector3f(0.5f, 0.9f, 0.5f), new Vector3f(0.1f, 0.9f, 0.5f)).forEach(v -> System.out.printf(
                "vertex (%.1f, %.1f, %.1f): %s; global: %s%n", v.x, v.y, v.z,
                describe(lighter.apply(v)), describe(global.apply(new Vector3f(v).add(4, 64, 4)))));
        // The tests expect full bright here, so block 15 and sky 15.
        System.out.println("no level: " + describe(new Lamp(null).createLighter().apply(new Vector3f())));
    }

    static String describe(int light) {
        // Reads back the packing used by LevelRenderer: 14 << 4 | 15 << 20 prints "block 14, sky
        // 15".
        return "block " + (light >> 4 & 0xF) + ", sky " + (light >> 20 & 0xF);
    }
}
