/*
 * Creates a dynamic box body 0.8 wide and 0.144 tall, with friction 0.8 and a little bounce. Its
 * frame and type indices are fixed returns.
 */
package app.physics.bodies;

import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

public final class Board extends PhysicsSprite {

    public Board(World world, float x, float y) {
        this(world, x, y, 0);
    }

    public Board(World world, float x, float y, float z) {
        // The given y is raised by 0.072, which is the box's half-height.
        super(world, 7, -1, x, y + 0.072f, z);
    }

    @Override
    public int getFrameIndex() {
        return 7;
    }

    @Override
    public Body createBody(World world, int type) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(0, 0);
        Body body = world.createBody(bodyDef);
        PolygonShape polygon = new PolygonShape();
        polygon.setAsBox(0.4f, 0.072f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygon;
        // A density of 90 gives a mass of 0.8 × 0.144 × 90 ≈ 10.37.
        fixtureDef.density = 100 * 0.9f;
        fixtureDef.friction = 0.8f;
        fixtureDef.restitution = 0.1f;
        body.createFixture(fixtureDef);
        polygon.delete();
        return body;
    }

    @Override
    public int getTypeIndex() {
        return 12;
    }

}
