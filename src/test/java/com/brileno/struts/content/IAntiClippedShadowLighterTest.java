/*
 * Checks the lighters and maximizeLight from IAntiClippedShadowLighter against a fake level in
 * which each neighbour has its own light value, so the expected value shows which block was read.
 * Vertices are given in block-local or world coordinates, and light builds the expected packed
 * ints.
 */
package com.brileno.struts.content;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class IAntiClippedShadowLighterTest {
    // Around the entity at (4, 64, 4): block light 9 west, 7 east, 5 north, 12 at x < 0; sky 6 below, 15 above.
    static final BlockAndLightGetter LEVEL = new BlockAndLightGetter() {
        public int getBlockLight(BlockPos pos) {
            var x = pos.getX();
            // The x < 0 test comes first, so 12 holds for every block there, whatever its z.
            return x < 0 ? 12 : x == 3 ? 9 : x == 5 ? 7 : pos.getZ() == 3 ? 5 : 1;
        }

        public int getSkyLight(BlockPos pos) {
            return pos.getY() == 63 ? 6 : pos.getY() == 65 ? 15 : 2;
        }
    };

    static class LitEntity extends BlockEntity implements IAntiClippedShadowLighter {
        LitEntity(BlockAndLightGetter level) {
            super(level, new BlockPos(4, 64, 4));
        }
    }

    static int light(int block, int sky) {
        // Packs as LevelRenderer.getLightCoords does, so light(9, 2) is 144 | 2097152.
        return block << 4 | sky << 20;
    }

    static void assertLight(int block, int sky, Function<Vector3f, Integer> lighter, float x, float y, float z) {
        // The message names the vertex, so a failure shows which point was lit wrong.
        assertEquals(light(block, sky), lighter.apply(new Vector3f(x, y, z)), x + ", " + y + ", " + z);
    }

    @Test
    void blockLocalVertexTakesBrighterOfBlocksAcrossCloseBoundaries() {
        var lighter = new LitEntity(LEVEL).createLighter();
        // At the centre only the entity block counts: x 4 and z 4 give block 1, and y 64 gives sky
        // 2.
        assertLight(1, 2, lighter, 0.5f, 0.5f, 0.5f);
        // At x 0.1 the west block's 9 beats 1, while sky stays 2 at the same y.
        assertLight(9, 2, lighter, 0.1f, 0.5f, 0.5f);
        // At y 0.9 and z 0.2 the north block gives 5 and the block above gives sky 15.
        assertLight(5, 15, lighter, 0.5f, 0.9f, 0.2f);
        // On a boundary: lower faces, and the upper face of the block west of the entity.
        assertLight(5, 6, lighter, 0.5f, 0f, 0f);
        // With position (3, 64, 4), x 1 lies on that block's east face. The expected 9 is its own
        // light, beating the entity block's 1.
        assertLight(9, 2, new LitEntity(LEVEL).createLighter(new BlockPos(3, 64, 4)), 1f, 0.5f, 0.5f);
    }

    @Test
    void worldVertexTakesBrighterOfBlocksAcrossCloseBoundaries() {
        var entity = new LitEntity(LEVEL);
        // The instance and static forms must agree.
        for (var lighter : List.of(entity.createGlobalLighter(), IAntiClippedShadowLighter.createGlobalLighter(entity))) {
            // At x 4.8 and y 64.1 the east block gives 7 and the block below gives sky 6.
            assertLight(7, 6, lighter, 4.8f, 64.1f, 4.5f);
            // At x -0.5 the vertex is inside block x -1, lit 12.
            assertLight(12, 2, lighter, -0.5f, 64.5f, 4.5f);
        }
    }

    @Test
    void maximizeLightKeepsTheBrighterOfEachChannel() {
        // The extra low bits expect the winner of both channels back whole.
        var brighter = light(10, 12) | 0x5;
        assertEquals(brighter, IAntiClippedShadowLighter.maximizeLight(brighter, light(10, 3)));
        assertEquals(brighter, IAntiClippedShadowLighter.maximizeLight(light(4, 12), brighter));
        // The winners are mixed across channels, and either argument order gives the same result.
        assertEquals(light(10, 12), IAntiClippedShadowLighter.maximizeLight(light(10, 3), light(5, 12)));
        assertEquals(light(10, 12), IAntiClippedShadowLighter.maximizeLight(light(5, 12), light(10, 3)));
    }

    @Test
    void withoutLevelEveryLighterIsFullBright() {
        var entity = new LitEntity(null);
        var vertex = new Vector3f(0.1f, 0.5f, 0.5f);
        for (var lighter : List.of(entity.createLighter(), entity.createGlobalLighter(), IAntiClippedShadowLighter.createGlobalLighter(entity)))
            assertEquals(LightTexture.FULL_BRIGHT, lighter.apply(vertex));
    }
}
