/*
 * Defines a dynamic circle-shaped PhysicsSprite. Its createBody builds one body at the origin with
 * a single circle fixture of radius 0.11, density 1, friction 0.5 and restitution 0.7.
 */
package app.physics.bodies;

import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.CircleShape;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.World;

public final class CircleBody extends PhysicsSprite {

    public CircleBody(World world, float posX) {
        // 0.11f equals the circle radius that createBody sets.
        super(world, 13, posX, 0.11f);
    }

    @Override
    public final int getFrameIndex() {
        return 15;
    }

    @Override
    public final int getTypeIndex() {
        return 20;
    }

    @Override
    public final Body createBody(World world, int index) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(0f, 0f);
        Body body = world.createBody(bodyDef);

        CircleShape circle = new CircleShape();
        circle.setRadius(0.11f);

        FixtureDef fixture = new FixtureDef();
        fixture.shape = circle;
        fixture.density = 1f;
        fixture.friction = 0.5f;
        fixture.restitution = 0.7f;
        body.createFixture(fixture);
        // The shape is deleted once the fixture exists, so circle must not be used after this
        // line.
        circle.delete();

        body.setAngularDamping(0.05f);
        return body;
    }
}
