/*
 * Creates a static platform whose frame index picks both its facing (tiltY) and its collision
 * outline. Frames 0, 1, 6 and 7 get the narrow 2.48 by 2.53 box, and every other frame gets the
 * wide 6.0 by 2.53 slab. Both outlines are 2.53 tall, so one constructor offset fits every frame.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

public final class Platform extends PhysicsSprite {

    public Platform(World world, int frameIndex, float x, float y) {
        this(world, frameIndex, x, y, 0.0f);
    }

    public Platform(World world, int frameIndex, float x, float y, float z) {
        // 1.265 is the half-height shared by createBox and createFlatBox.
        super(world, 1, frameIndex, x, y + 1.265f, z);

        // Frames 0 and 1 face 90, 2 and 3 face 0, and 6 and 7 face 270. Frames 4, 5 and any
        // unlisted value fall to 180.
        switch (frameIndex) {
            case 0:
            case 1:
                tiltY = 90.0f;
                break;
            case 2:
            case 3:
                tiltY = 0.0f;
                break;
            case 6:
            case 7:
                tiltY = 270.0f;
                break;
            default:
                tiltY = 180.0f;
                break;
        }
    }

    @Override
    public int getFrameIndex() {
        return 3;
    }

    @Override
    public int getTypeIndex() {
        // Odd frames 1, 3, 5 and 7 give 5, and all others give 4. Frame 9, for example, is odd but
        // unlisted, so it gives 4.
        return frameIndex == 1 || frameIndex == 3 || frameIndex == 5 || frameIndex == 7 ? 5 : 4;
    }

    @Override
    public Body createBody(World world, int frameIndex) {
        Body body;

        switch (frameIndex) {
            case 0:
            case 1:
                body = createBox(world);
                break;
            case 2:
            case 3:
                body = createFlatBox(world);
                break;
            case 6:
            case 7:
                body = createBox(world);
                break;
            // Frames 4, 5 and any unlisted value share the flat box, the same frames the
            // constructor gives a 180 facing.
            case 4:
            case 5:
            default:
                body = createFlatBox(world);
                break;
        }

        return body;
    }

    /**
     * Static, so it needs only a World and no Platform state. Density 0 suits a static body.
     */
    public static Body createBox(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(0, 0);
        Body body = world.createBody(bodyDef);

        Vector2[] vertices = new Vector2[4];
        vertices[0] = new Vector2(-1.240f, 1.265f);
        vertices[1] = new Vector2(-1.240f, -1.265f);
        vertices[2] = new Vector2(1.240f, -1.265f);
        vertices[3] = new Vector2(1.240f, 1.265f);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.set(vertices);

        body.createFixture(polygonShape, 0.0f);
        polygonShape.delete();

        return body;
    }

    public static Body createFlatBox(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(0, 0);
        Body body = world.createBody(bodyDef);

        PolygonShape polygonShape = new PolygonShape();
        // setAsBox takes half-extents, so the box is 6.0 wide and 2.53 tall, centred on the body
        // origin.
        polygonShape.setAsBox(3.0f, 1.265f);
        body.createFixture(polygonShape, 0.0f);
        polygonShape.delete();

        return body;
    }
}
