package app.game;

import android.opengl.GLES10;

/**
 * The 38 texture slots: the asset folder of each under textures/ for the three quality sets, which
 * slots the sprites need, and the GL texture id each got.
 */
public final class AssetLoader {
    /** Full set, by slot; null for slots nothing uses. Slot 36 replaces slot 10 in ninja mode. */
    public static final String[] texturePaths = {
        "turret", "tower_block", "particle", "pin", "platform", "platform_dark", "weight", "weight_round",
        "ground_default", "vehicle", "player", "pendulum", "board", "background_city", "background_forest",
        "background_wind", "polygon_body", null, null, "ground_flat", "ball", "hull", "block", "gate", null,
        "ground_trap", "post", "stand", "ground_pit", null, "decoration", "ground_open", "boat", null,
        "decoration_blend", "decoration_plain", "player_ninja", "ground_tunnels"
    };
    /** Medium set; the placeholder art has one size, so it names the same folders. */
    public static final String[] texturePathsMedium = texturePaths;
    /** Low set; the placeholder art has one size, so it names the same folders. */
    public static final String[] texturePathsLow = texturePaths;
    /** Slots to load; set by the sprites that use them. */
    public static final boolean[] texturesRequired = new boolean[38];
    public static final int[] textureIds = new int[38];
    /** The texture id bound last. */
    public static int lastTextureId;

    /** Binds the texture of slot, unless it is the one bound last. */
    public static void bindTexture(int slot) {
        int textureId = textureIds[slot];
        if (textureId != lastTextureId) {
            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
            lastTextureId = textureId;
        }
    }
}
