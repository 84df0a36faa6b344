/*
 * Builds a dynamic weight whose frame index picks its shape: frames 2 and 3 are a damped circle of
 * radius 0.305, and every other frame is a 0.61 by 0.88 box. The constructor picks its y offset
 * with the same split for frames 0 to 3. createBody also sets tiltX for the round frames.
 */
package app.physics.bodies;

import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.CircleShape;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.Shape;
import com.solnolio.physics.World;

public final class Weight extends PhysicsSprite {

    public Weight(World world, int frameIndex, float x, float y) {
        this(world, frameIndex, x, y, 0.0f);
    }

    public Weight(World world, int frameIndex, float x, float y, float z) {
        // The offset is the shape's half-height: 0.440 for the box of frames 0 and 1, and 0.305,
        // the radius, for the circle of frames 2 and 3.
        super(world, 8, frameIndex, x, y + (frameIndex == 0 || frameIndex == 1 ? 0.440f : 0.305f), z);
    }

    @Override
    public int getFrameIndex() {
        return 8;
    }

    @Override
    public int getTypeIndex() {
        // Frames 1 and 3 give 7, and every other frame gives 6. So 0 and 1 differ here even though
        // they share a shape, and so do 2 and 3.
        return frameIndex == 1 || frameIndex == 3 ? 7 : 6;
    }

    @Override
    public Body createBody(World world, int frameIndex) {
        BodyDef bodyDef;
        Body body;

        PolygonShape polygonShape;

        switch (frameIndex) {
            case 2:
            case 3:
                bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;
                bodyDef.position.set(0, 0);
                // Only the circle gets damping; the box branch sets none.
                bodyDef.angularDamping = 0.2f;
                bodyDef.linearDamping = 0.3f;
                body = world.createBody(bodyDef);

                Shape shape = new CircleShape();
                shape.setRadius(0.305f);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = shape;
                fixtureDef.density = 90.0f;
                fixtureDef.friction = 0.9f;
                fixtureDef.restitution = 0.2f;
                body.createFixture(fixtureDef);
                shape.delete();

                // The round frames only get their 90 tilt once createBody runs, as a side effect
                // of building the body.
                tiltX = 90.0f;
                break;
            case 0:
            case 1:
            default:
                bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;
                bodyDef.position.set(0, 0);
                body = world.createBody(bodyDef);

                polygonShape = new PolygonShape();
                // Half-extents 0.305 and 0.440, so the box is 0.61 wide, matching the circle's
                // diameter, and 0.88 tall.
                polygonShape.setAsBox(0.305f, 0.440f);
                // fixtureDef was declared in the circle branch and stays in scope here; it is
                // assigned a new FixtureDef before use.
                fixtureDef = new FixtureDef();
                fixtureDef.shape = polygonShape;
                fixtureDef.density = 90.0f;
                fixtureDef.friction = 0.9f;
                fixtureDef.restitution = 0.1f;
                body.createFixture(fixtureDef);
                polygonShape.delete();
                break;
        }

        return body;
    }
}
