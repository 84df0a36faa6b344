/*
 * Builds and draws one rigid body chosen from 32 shape indices. createBody picks, for each index,
 * a spawn offset from the anchor, a draw offset into shared index and vertex data, and one or more
 * circle and polygon fixtures, each with its own density, friction and restitution. Indices 16–31
 * are left-right mirrors of 0–15: offsetX is negated, and each polygon's vertices have x negated
 * and their order reversed. All bodies share the same damping and bullet settings from spawnBody,
 * and all fixtures share the same group index from addFixture. reset moves an existing body to a
 * new anchor using the offsets createBody stored, and draw renders four entries at indexOffset
 * using the current position and rotation.
 */
package app.physics.bodies;

import android.opengl.GLES10;
import android.opengl.GLES11;

import app.game.AssetLoader;
import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.CircleShape;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.Shape;
import com.solnolio.physics.World;

/**
 * A PhysicsSprite whose texture slot and type index are both 10. Each instance draws four entries
 * starting at indexOffset, and the shape index passed to createBody decides the shape of its body.
 */
public final class ShapedBody extends PhysicsSprite
{
    // Offset added to the anchor position when the body is created or reset
    public float offsetX;
    /**
     * Both offsets are set per shape in createBody. Mirrored shapes use the same offsetY and a
     * negated offsetX, e.g. 0.034125 for index 1 and -0.034125 for index 17.
     */
    public float offsetY;

    /**
     * Passes 0 and the shape index to the PhysicsSprite constructor. It then marks texture slot 10
     * as needed by AssetLoader and fixes the draw length at four entries, which draw uses together
     * with indexOffset.
     */
    public ShapedBody(final World world, final int shapeIndex)
    {
        super(world, 0, shapeIndex);

        // Slot 10 has to match typeIndex, because draw binds the texture through typeIndex.
        AssetLoader.texturesRequired[10] = true;
        typeIndex = 10;
        indexCount = 4;
    }

    @Override
    public final int getTypeIndex()
    {
        // Returns the constant rather than the field, so the result stays 10 even if typeIndex is
        // changed elsewhere.
        return 10;
    }

    @Override
    public final int getFrameIndex()
    {
        // Returns -1 for this class, whatever frameIndex holds.
        return -1;
    }

    /**
     * Spawns the body at the anchor (x, y) plus a per-shape offset and records that offset and the
     * draw offset. It attaches the shape's fixtures, then moves x and y onto the spawn point.
     * Indices outside 0–31 return null.
     */
    @Override
    public final Body createBody(final World world, final int shapeIndex)
    {
        final Body body;
        switch (shapeIndex)
        {
            // Cases come in pairs of shape indices, and 16–31 hold the mirrored forms of 0–15.
            // Indices 0 and 13 give one seven-sided polygon, whose mirror is built by case 16/29.
            case 0: case 13:
            {
                // indexOffset counts bytes into the unsigned-short index data. Here 32 bytes is
                // entry 16, and draw halves 32 to give the same first vertex, 16, for
                // glDrawArrays.
                indexOffset = 32;
                offsetX = -0.043225f;
                offsetY =  1.3240501f;
                // The spawn position is computed while x and y still hold the anchor. They are
                // shifted by the offset only after the switch, so moving that shift above this
                // call would add the offset twice.
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.01365f, 0.170625f),
                    new Vector2(-0.0728f, 0.111475006f),
                    new Vector2(-0.0728f, 0.006825f),
                    new Vector2(-0.0273f, -0.16835001f),
                    new Vector2( 0.056875f, -0.16835001f),
                    new Vector2( 0.0728f, 0.102375f),
                    new Vector2( 0.0273f, 0.170625f)
                };
                // Vertex lists are in body-local coordinates around the spawn point. Each shape
                // object is released with delete only after its last fixture has been added.
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 52, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 1: case 14:
            {
                // Both indices of a pair get the same physics but draw different frames: 14 draws
                // from byte 40 and 1 from byte 48. The mirrored pair 17/30 picks the same two
                // offsets, with 17 taking 48.
                indexOffset = shapeIndex == 14 ? 40 : 48;
                offsetX = 0.034125f;
                offsetY = 1.003275f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.104650006f, 0.15015f),
                    new Vector2(-0.09555f, 0.088725f),
                    new Vector2(-0.031850003f, -0.0364f),
                    new Vector2( 0.047775f, -0.14787501f),
                    new Vector2( 0.104650006f, -0.13195f),
                    new Vector2(-0.020475f, 0.15015f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 45, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 2: case 15:
            {
                indexOffset = shapeIndex == 15 ? 56 : 64;
                offsetX = 0.129675f;
                offsetY = 0.79625005f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.045500003f, 0.059150003f),
                    new Vector2(-0.045500003f, -0.04095f),
                    new Vector2(-0.002275f, -0.0728f),
                    new Vector2( 0.038675003f, -0.056875f),
                    new Vector2( 0.043225f,  0.006825f),
                    new Vector2( 0.0091f, 0.0728f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                // This small shape uses friction 0.9 and restitution 0, unlike the 0.5 and 0.4
                // used by most other shapes.
                addFixture(body, shape, 37f, 0.9f, 0f);
                shape.delete();
            } break;

            case 3: case 10:
            {
                indexOffset = shapeIndex == 10 ? 72 : 80;
                offsetX = -0.0091f;
                offsetY = 0.7462f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                // One CircleShape object serves two fixtures. It is placed and sized for the upper
                // circle and used, then moved and shrunk for the lower circle and used again, and
                // deleted only after that.
                final CircleShape circleShape = new CircleShape();
                circleShape.setPosition(new Vector2(0.00455f, 0.1638f));
                circleShape.setRadius(0.1092f);
                addFixture(body, circleShape, 65, 0.5f, 0.4f);
                // The polygon's top edge lies at y = 0.1638, the height of the upper circle's
                // centre, so the circle rounds off the top of the polygon.
                final Vector2[] vertices =
                {
                    new Vector2(-0.084175006f, 0.1638f),
                    new Vector2(-0.077350006f, -0.1911f),
                    new Vector2( 0.020475f, -0.197925f),
                    new Vector2( 0.075075f, -0.09555f),
                    new Vector2( 0.111475006f, 0.038675003f),
                    new Vector2( 0.111475006f, 0.1638f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 65, 0.5f, 0.4f);
                // The polygon's bottom reaches about -0.198, and this circle's top is at -0.232 +
                // 0.0614 ≈ -0.171, so the lower circle overlaps the polygon's base.
                circleShape.setPosition(new Vector2(-0.029575001f, -0.23205002f));
                circleShape.setRadius(0.061425004f);
                addFixture(body, circleShape, 65, 0.5f, 0.4f);
                circleShape.delete();
                shape.delete();
            } break;

            case 4: case 11:
            {
                // This pair and its mirror 20/27 all draw from byte 104, the highest offset any
                // case uses.
                indexOffset = 104;
                offsetX = 0.0182f;
                offsetY = 0.047775f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.120575f, 0.045500003f),
                    new Vector2(-0.13195f, -0.045500003f),
                    new Vector2( 0.129675f, -0.045500003f),
                    new Vector2( 0.129675f, -0.0182f),
                    new Vector2(-0.0273f, 0.045500003f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                // Like case 2, this flat piece uses no restitution, here with friction 1 and
                // density 65.5.
                addFixture(body, shape, 65.50f, 1f, 0f);
                shape.delete();
            } break;

            case 5: case 12:
            {
                // Index 12 draws from byte 88 and index 5 from byte 96. The mirrored pair 21/28
                // swaps these in the same way.
                indexOffset = shapeIndex == 12 ? 88 : 96;
                offsetX = -0.065975f;
                offsetY =  0.273f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.034125f, 0.24115f),
                    new Vector2(-0.045500003f, 0.17745f),
                    new Vector2( 0.04095f, 0.14105001f),
                    new Vector2( 0.0819f, 0.220675f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 65, 0.5f, 0.4f);
                // The vertex array is overwritten in place and passed to set again for each of
                // three four-sided pieces. The first and second pieces share the edge (-0.0455,
                // 0.17745)–(0.04095, 0.14105).
                vertices[0] = new Vector2(-0.045500003f, 0.17745f);
                vertices[1] = new Vector2(-0.0819f, 0.061425004f);
                vertices[2] = new Vector2( 0.0273f, -0.088725f);
                vertices[3] = new Vector2( 0.04095f, 0.14105001f);
                shape.set(vertices);
                addFixture(body, shape, 65, 0.5f, 0.4f);
                // The third piece shares the edge (-0.0819, 0.061425)–(0.0273, -0.088725) with the
                // second, so the three pieces form one chain.
                vertices[0] = new Vector2(-0.0819f, 0.061425004f);
                vertices[1] = new Vector2(-0.022750001f, -0.2002f);
                vertices[2] = new Vector2( 0.05005f, -0.2002f);
                vertices[3] = new Vector2( 0.0273f, -0.088725f);
                shape.set(vertices);
                addFixture(body, shape, 65, 0.5f, 0.4f);
                // A single delete follows the third fixture, because the same shape has to stay
                // alive through all three set calls.
                shape.delete();
            } break;

            case 6:
            {
                // Shapes 6–9 and their mirrors 22–25 each have a single index and so a single
                // fixed draw offset.
                indexOffset = 16;
                offsetX = 0.006825f;
                offsetY = 1.221675f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.138775f, 0.11375f),
                    new Vector2(-0.138775f, 0.0546f),
                    new Vector2(-0.05005f, -0.111475006f),
                    new Vector2( 0.120575f, -0.111475006f),
                    new Vector2( 0.13422501f, 0.11375f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                // The densities for shapes 6–9 (208, 328, 197 and 81) are several times those for
                // 0–5, which range from 37 to 65.5.
                addFixture(body, shape, 208f, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 7:
            {
                indexOffset = 24;
                offsetX = 0.034125f;
                offsetY = 1.001f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.077350006f, 0.106925f),
                    new Vector2(-0.12285001f, -0.025025f),
                    new Vector2(-0.12285001f, -0.065975f),
                    new Vector2( 0.065975f, -0.065975f),
                    new Vector2( 0.093275f,  0.01365f),
                    new Vector2( 0.093275f, 0.106925f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 328f, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 8:
            {
                indexOffset = 8;
                offsetX = 0.006825f;
                offsetY = 1.449175f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.070525005f, 0.11375f),
                    new Vector2(-0.093275f, 0.0546f),
                    new Vector2( 0.020475f, 0.038675003f),
                    new Vector2( 0.020475f, 0.11375f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 197f, 0.5f, 0.4f);
                // The second polygon shares the edge (-0.093275, 0.0546)–(0.020475, 0.038675) with
                // the first. It is passed as a new array instead of reusing vertices.
                shape.set(new Vector2[]
                {
                    new Vector2(-0.093275f, 0.0546f),
                    new Vector2(-0.13422501f,-0.011375001f),
                    new Vector2(-0.138775f,-0.111475006f),
                    new Vector2( 0.1365f,-0.111475006f),
                    new Vector2( 0.13422501f,-0.077350006f),
                    new Vector2( 0.020475f, 0.038675003f)
                });
                addFixture(body, shape, 197f, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 9:
            {
                indexOffset = 0;
                offsetX = -0.00455f;
                offsetY =  1.6789501f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.0182f, 0.11375f),
                    new Vector2(-0.06825f, 0.091000006f),
                    new Vector2(-0.097825006f, 0.038675003f),
                    new Vector2( 0.093275f, 0.038675003f),
                    new Vector2( 0.075075f, 0.093275f),
                    new Vector2( 0.043225f, 0.11375f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 81, 0.5f, 0.4f);
                // The two pieces meet along y = 0.038675 between x = -0.097825 and 0.093275, which
                // splits the outline into a top cap and a lower block.
                shape.set(new Vector2[]
                {
                    new Vector2(-0.097825006f, 0.038675003f),
                    new Vector2(-0.093275f,-0.022750001f),
                    new Vector2(-0.059150003f,-0.11375f),
                    new Vector2( 0.097825006f,-0.11375f),
                    new Vector2( 0.093275f, 0.038675003f)
                });
                addFixture(body, shape, 81, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 16: case 29:
            {
                indexOffset = 32;
                offsetX = 0.043225f;
                offsetY = 1.3240501f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                // The vertices are case 0's with x negated and order reversed. For example, case
                // 0's first vertex (-0.01365, 0.170625) becomes the last one here, (0.01365,
                // 0.170625), and the reversal keeps the winding direction after the mirror.
                final Vector2[] vertices =
                {
                    new Vector2(-0.0273f, 0.170625f),
                    new Vector2(-0.0728f, 0.102375f),
                    new Vector2(-0.056875f,-0.16835001f),
                    new Vector2( 0.0273f,-0.16835001f),
                    new Vector2( 0.0728f, 0.006825f),
                    new Vector2( 0.0728f, 0.111475006f),
                    new Vector2( 0.01365f, 0.170625f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 52f, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 17: case 30:
            {
                // The offset choice is swapped relative to case 1/14, so 17 draws the same frame
                // as 1 and 30 the same as 14.
                indexOffset = shapeIndex == 17 ? 48 : 40;
                offsetX = -0.034125f;
                offsetY =  1.003275f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2( 0.020475f, 0.15015f),
                    new Vector2(-0.104650006f,-0.13195f),
                    new Vector2(-0.047775f,-0.14787501f),
                    new Vector2( 0.031850003f,-0.0364f),
                    new Vector2( 0.09555f, 0.088725f),
                    new Vector2( 0.104650006f, 0.15015f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 45f, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 18: case 31:
            {
                indexOffset = shapeIndex == 18 ? 64 : 56;
                offsetX = -0.129675f;
                offsetY =  0.79625005f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.0091f, 0.0728f),
                    new Vector2(-0.043225f, 0.006825f),
                    new Vector2(-0.038675003f,-0.056875f),
                    new Vector2( 0.002275f,-0.0728f),
                    new Vector2( 0.045500003f,-0.04095f),
                    new Vector2( 0.045500003f, 0.059150003f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 37f, 0.9f, 0f);
                shape.delete();
            } break;

            case 19: case 26:
            {
                indexOffset = shapeIndex == 19 ? 80 : 72;
                offsetX = 0.0091f;
                offsetY = 0.7462f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final CircleShape circleShape = new CircleShape();
                circleShape.setPosition(new Vector2(-0.00455f, 0.1638f));
                circleShape.setRadius(0.1092f);
                addFixture(body, circleShape, 65.0f, 0.5f, 0.4f);
                final Vector2[] vertices =
                {
                    new Vector2(-0.111475006f, 0.1638f),
                    new Vector2(-0.111475006f, 0.038675003f),
                    new Vector2(-0.075075f,-0.09555f),
                    new Vector2(-0.020475f,-0.197925f),
                    new Vector2( 0.077350006f,-0.1911f),
                    new Vector2( 0.084175006f, 0.1638f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 65, 0.5f, 0.4f);
                // The lower circle is mirrored too: its centre x is +0.029575, where case 3/10
                // uses -0.029575.
                circleShape.setPosition(new Vector2(0.029575001f, -0.23205002f));
                circleShape.setRadius(0.061425004f);
                addFixture(body, circleShape, 65, 0.5f, 0.4f);
                circleShape.delete();
                shape.delete();
            } break;

            case 20: case 27:
            {
                indexOffset = 104;
                offsetX = -0.0182f;
                offsetY = 0.047775f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2( 0.0273f,  0.045500003f),
                    new Vector2(-0.129675f,-0.0182f),
                    new Vector2(-0.129675f,-0.045500003f),
                    new Vector2( 0.13195f, -0.045500003f),
                    new Vector2( 0.120575f, 0.045500003f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 65.50f, 1f, 0f);
                shape.delete();
            } break;

            case 21: case 28:
            {
                indexOffset = shapeIndex == 21 ? 96 : 88;
                offsetX = 0.065975f;
                offsetY = 0.273f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.0819f, 0.220675f),
                    new Vector2(-0.04095f, 0.14105001f),
                    new Vector2( 0.045500003f, 0.17745f),
                    new Vector2( 0.034125f, 0.24115f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 65.0f, 0.5f, 0.4f);
                // These are case 5/12's three pieces mirrored, built the same way by overwriting
                // the array. The shared edges keep the same endpoints with x negated.
                vertices[0] = new Vector2(-0.04095f, 0.14105001f);
                vertices[1] = new Vector2(-0.0273f,-0.088725f);
                vertices[2] = new Vector2( 0.0819f, 0.061425004f);
                vertices[3] = new Vector2( 0.045500003f, 0.17745f);
                shape.set(vertices);
                addFixture(body, shape, 65.0f, 0.5f, 0.4f);
                vertices[0] = new Vector2(-0.0273f,-0.088725f);
                vertices[1] = new Vector2(-0.05005f,-0.2002f);
                vertices[2] = new Vector2( 0.022750001f,-0.2002f);
                vertices[3] = new Vector2( 0.0819f, 0.061425004f);
                shape.set(vertices);
                addFixture(body, shape, 65.0f, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 22:
            {
                indexOffset = 16;
                offsetX = -0.006825f;
                offsetY =  1.221675f;
                // This is the mirror of case 6, with offsetX negated. Its draw offset stays 16.
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.13422501f, 0.11375f),
                    new Vector2(-0.120575f,-0.111475006f),
                    new Vector2( 0.05005f,-0.111475006f),
                    new Vector2( 0.138775f, 0.0546f),
                    new Vector2( 0.138775f, 0.11375f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 208f, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 23:
            {
                indexOffset = 24;
                offsetX = -0.034125f;
                offsetY =  1.001f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.093275f, 0.106925f),
                    new Vector2(-0.093275f, 0.01365f),
                    new Vector2(-0.065975f,-0.065975f),
                    new Vector2( 0.12285001f,-0.065975f),
                    new Vector2( 0.12285001f,-0.025025f),
                    new Vector2( 0.077350006f, 0.106925f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 328f, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 24:
            {
                indexOffset = 8;
                offsetX = -0.006825f;
                offsetY =  1.449175f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.020475f, 0.11375f),
                    new Vector2(-0.020475f, 0.038675003f),
                    new Vector2( 0.093275f, 0.0546f),
                    new Vector2( 0.070525005f, 0.11375f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 197f, 0.5f, 0.4f);
                shape.set(new Vector2[]
                {
                    new Vector2(-0.020475f, 0.038675003f),
                    new Vector2(-0.13422501f,-0.077350006f),
                    new Vector2(-0.1365f,-0.111475006f),
                    new Vector2( 0.138775f,-0.111475006f),
                    new Vector2( 0.13422501f,-0.011375001f),
                    new Vector2( 0.093275f, 0.0546f)
                });
                addFixture(body, shape, 197f, 0.5f, 0.4f);
                shape.delete();
            } break;

            case 25:
            {
                indexOffset = 0;
                offsetX = 0.00455f;
                offsetY = 1.6789501f;
                body = spawnBody(world, x + offsetX, y + offsetY);
                final Vector2[] vertices =
                {
                    new Vector2(-0.043225f, 0.11375f),
                    new Vector2(-0.075075f, 0.093275f),
                    new Vector2(-0.093275f, 0.038675003f),
                    new Vector2( 0.097825006f, 0.038675003f),
                    new Vector2( 0.06825f, 0.091000006f),
                    new Vector2( 0.0182f, 0.11375f)
                };
                final PolygonShape shape = new PolygonShape();
                shape.set(vertices);
                addFixture(body, shape, 81, 0.5f, 0.4f);
                shape.set(new Vector2[]
                {
                    new Vector2(-0.093275f, 0.038675003f),
                    new Vector2(-0.097825006f,-0.11375f),
                    new Vector2( 0.059150003f,-0.11375f),
                    new Vector2( 0.093275f,-0.022750001f),
                    new Vector2( 0.097825006f, 0.038675003f)
                });
                addFixture(body, shape, 81, 0.5f, 0.4f);
                shape.delete();
            } break;

            default:
                // No body is created here. The code after the switch still runs and shifts x and y
                // by whatever offsets the fields already hold, which is zero if no case has run
                // yet.
                body = null;
        }

        // Frames past the first 16 map back to their base frame
        if (frameIndex > 15) frameIndex -= 16;
        // x and y move from the anchor to the spawn point. For example, an anchor x of 2.0 with
        // shape 0 becomes 2.0 + (-0.043225) = 1.956775, the same x given to spawnBody.
        x += offsetX;
        y += offsetY;
        // The start and previous positions all begin equal to the new x and y, so they show no
        // difference until the sprite moves.
        startX = x;
        startY = y;
        prevX = x;
        prevY = y;
        return body;
    }

    /**
     * Creates a dynamic body at (x, y) in world from a BodyDef. The body starts awake, may not
     * sleep and is flagged as a bullet. Angular damping of 0.9 against linear damping of 0.01
     * makes spin die away far faster than travel.
     */
    public static Body spawnBody(final World world, float x, float y)
    {
        final BodyDef bodyDef = new BodyDef();
        bodyDef.allowSleep = false;
        bodyDef.awake = true;
        bodyDef.bullet = true;
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        bodyDef.angularDamping = 0.9f;
        bodyDef.linearDamping = 0.01f;
        return world.createBody(bodyDef);
    }

    /**
     * Builds a FixtureDef from the given shape and material values and adds it to body. Each piece
     * of a shape gets its own call, so a body built from three pieces gets three fixtures.
     */
    public static void addFixture(final Body body, final Shape shape, final float density, final float friction, final float restitution)
    {
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = density;
        fixtureDef.friction = friction;
        fixtureDef.restitution = restitution;
        // Every fixture made here gets the same group index, -2, so collision filtering places all
        // of them in one group.
        fixtureDef.filter.groupIndex = -2;
        body.createFixture(fixtureDef);
    }

    /**
     * Moves the existing body to a new anchor without rebuilding it. Velocities and rotation go to
     * zero, and both the sprite's position fields and the body transform are set to the anchor
     * plus the offsets from createBody. this.body is used without a null check, so createBody must
     * have produced a body first.
     */
    public final void reset(float x, float y)
    {
        final Body body = this.body;
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
        startX = x + offsetX;
        startY = y + offsetY;
        this.x = startX;
        this.y = startY;
        prevX = startX;
        prevY = startY;
        rotation = 0;
        // The angle is set to 0 to match rotation = 0 above, so the drawn rotation and the body's
        // angle agree after the reset.
        body.setTransform(x + offsetX, y + offsetY, 0);
    }

    /**
     * Draws four entries from indexOffset with texture slot typeIndex. When indexed is true it
     * uses glDrawElements with the offset in bytes into the element data. Otherwise it uses
     * glDrawArrays with indexOffset >> 1 as the first vertex, e.g. 104 >> 1 = 52.
     */
    public final void draw(boolean indexed, boolean flipHorizontally)
    {
        AssetLoader.bindTexture(typeIndex);
        // Translation and rotation of GL
        GLES10.glPushMatrix();
        // Translating before rotating makes the rotation, in degrees about z as glRotatef takes
        // it, turn the sprite about its own position.
        GLES10.glTranslatef(x, y, z);
        GLES10.glRotatef(rotation, 0, 0, 1);
        // The flip is applied after the rotation, so it mirrors the sprite in its own rotated
        // frame rather than across the world's vertical axis.
        if (flipHorizontally) GLES10.glScalef(-1, 1, 1);
        if (indexed)
        {
            GLES11.glDrawElements(drawMode, indexCount, GLES10.GL_UNSIGNED_SHORT, indexOffset);
        }
        else GLES10.glDrawArrays(drawMode, indexOffset>>1, indexCount);
        // Popping restores the matrix pushed above, so the caller's transform is unchanged after
        // each draw.
        GLES10.glPopMatrix();
    }

    public final void setFixedRotation(boolean fixed)
    {
        // This goes straight to the body, so like reset it needs createBody to have produced a
        // body.
        body.setFixedRotation(fixed);
    }
}
