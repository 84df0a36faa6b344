/*
 * Builds a static post outline only for frame 0, with the facing angle supplied by the caller.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

public final class Post extends PhysicsSprite {

    public Post(World world, int frameIndex, float x, float y, float z, float tiltY) {
        super(world, 18, frameIndex, x, y, z);
        // Set after super, so it replaces whatever tiltY the superclass constructor left.
        this.tiltY = tiltY;
    }

    @Override
    public int getFrameIndex() {
        return 21;
    }

    @Override
    public int getTypeIndex() {
        return 26;
    }

    @Override
    public Body createBody(World world, int frameIndex) {
        Body body;

        PolygonShape polygonShape;

        // Only frame 0 has an outline. Every other index returns null, so callers must handle a
        // sprite without a body.
        switch (frameIndex) {
            case 0:
                BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.StaticBody;
                bodyDef.position.set(0, 0);
                body = world.createBody(bodyDef);

                Vector2[] vertices = new Vector2[5];
                // A 0.26-wide column from y 0 up to 2.519, with a point at 2.673. Its base is at
                // the origin, so the constructor passes y unshifted.
                vertices[0] = new Vector2(0.0f, 2.673f);
                vertices[1] = new Vector2(-0.13f, 2.519f);
                vertices[2] = new Vector2(-0.13f, 0.0f);
                vertices[3] = new Vector2(0.13f, 0.0f);
                vertices[4] = new Vector2(0.13f, 2.519f);
                polygonShape = new PolygonShape();
                polygonShape.set(vertices);
                body.createFixture(polygonShape, 0.0f);
                polygonShape.delete();
                break;
            default:
                body = null;
                break;
        }

        return body;
    }
}
