/*
 * Builds a dynamic pin body from two polygon fixtures, a shaft and a base, that share one
 * material. The constructor lifts y by the outline's half-height.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

public final class Pin extends PhysicsSprite {

    public Pin(float x, float y, float z) {
        // 0.375 is half the height of the outline in createBody, whose vertices run from y -0.375
        // to 0.375; change one and the other must follow.
        super(null, 6, -1, x, y + 0.375f, z);
    }

    @Override
    public int getFrameIndex() {
        return 2;
    }

    @Override
    public int getTypeIndex() {
        return 3;
    }

    @Override
    public Body createBody(World world, int frameIndex) {
        BodyDef bodyDef;
        Body body;

        PolygonShape polygonShape;

        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(0, 0);
        body = world.createBody(bodyDef);

        Vector2[] vertices;

        vertices = new Vector2[5];
        // Shaft: 0.08 wide from y -0.34 to 0.36, with a point rising to 0.375 at x 0. Its bottom
        // edge is the top edge of the base below.
        vertices[0] = new Vector2(0.0f, 0.375f);
        vertices[1] = new Vector2(-0.04f, 0.36f);
        vertices[2] = new Vector2(-0.04f, -0.34f);
        vertices[3] = new Vector2(0.04f, -0.34f);
        vertices[4] = new Vector2(0.04f, 0.36f);
        polygonShape = new PolygonShape();
        polygonShape.set(vertices);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 50.0f;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = 0.5f;
        body.createFixture(fixtureDef);
        // Deleted once its fixture exists; the variable then gets a fresh PolygonShape before the
        // next set call.
        polygonShape.delete();

        polygonShape = new PolygonShape();
        vertices = new Vector2[6];
        // Base: flares from the shaft's 0.08 width at y -0.34 out to 0.16 wide at y -0.375.
        vertices[0] = new Vector2(-0.04f, -0.34f);
        vertices[1] = new Vector2(-0.08f, -0.365f);
        vertices[2] = new Vector2(-0.08f, -0.375f);
        vertices[3] = new Vector2(0.08f, -0.375f);
        vertices[4] = new Vector2(0.08f, -0.365f);
        vertices[5] = new Vector2(0.04f, -0.34f);
        polygonShape.set(vertices);
        fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 50.0f;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = 0.5f;
        body.createFixture(fixtureDef);
        polygonShape.delete();

        return body;
    }
}
