package net.minecraft.client.renderer;

// Stand-in for Minecraft's LightTexture: block and sky light 15, packed as LevelRenderer packs them.
public class LightTexture {
    public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;
}
