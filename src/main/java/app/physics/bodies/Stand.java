/*
 * Builds one static stand body from seven rectangular fixtures, laid out symmetrically about x 0.
 * The outline is the same whatever frame index is passed. The constructor uses the superclass
 * overload without z, and createBody always returns a body. Each piece's edge meets the piece
 * beside it, so the outline is one connected frame: pads on top, legs, a base bar and feet below.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

public final class Stand extends PhysicsSprite {

    public Stand(World world, int frameIndex, float x, float y) {
        super(world, frameIndex, x, y);
    }

    @Override
    public int getFrameIndex() {
        return 22;
    }

    @Override
    public int getTypeIndex() {
        return 27;
    }

    @Override
    public Body createBody(World world, int frameIndex) {
        BodyDef bodyDef;
        Body body;

        PolygonShape polygonShape;

        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(0, 0);
        body = world.createBody(bodyDef);

        Vector2[] vertices;

        vertices = new Vector2[4];
        // Top pads: two 0.3 by 0.05 strips at y 1.45 to 1.5, one on each side, with inner edges at
        // ±0.8.
        vertices[0] = new Vector2(-1.1f, 1.5f);
        vertices[1] = new Vector2(-1.1f, 1.45f);
        vertices[2] = new Vector2(-0.8f, 1.45f);
        vertices[3] = new Vector2(-0.8f, 1.5f);
        polygonShape = new PolygonShape();
        polygonShape.set(vertices);
        body.createFixture(polygonShape, 0.0f);
        polygonShape.delete();

        polygonShape = new PolygonShape();
        vertices = new Vector2[4];
        vertices[0] = new Vector2(0.8f, 1.5f);
        vertices[1] = new Vector2(0.8f, 1.45f);
        vertices[2] = new Vector2(1.1f, 1.45f);
        vertices[3] = new Vector2(1.1f, 1.5f);
        polygonShape.set(vertices);
        body.createFixture(polygonShape, 0.0f);
        polygonShape.delete();

        polygonShape = new PolygonShape();
        vertices = new Vector2[4];
        // Legs: 0.05-wide uprights at x ±0.9 to ±0.95, from y 0 up to 1.45 where the pads begin.
        // Each leg lies inside the x range of the pad above it.
        vertices[0] = new Vector2(-0.95f, 1.45f);
        vertices[1] = new Vector2(-0.95f, 0);
        vertices[2] = new Vector2(-0.9f, 0);
        vertices[3] = new Vector2(-0.9f, 1.45f);
        polygonShape.set(vertices);
        body.createFixture(polygonShape, 0.0f);
        polygonShape.delete();

        polygonShape = new PolygonShape();
        vertices = new Vector2[4];
        vertices[0] = new Vector2(0.9f, 1.45f);
        vertices[1] = new Vector2(0.9f, 0);
        vertices[2] = new Vector2(0.95f, 0);
        vertices[3] = new Vector2(0.95f, 1.45f);
        polygonShape.set(vertices);
        body.createFixture(polygonShape, 0.0f);
        polygonShape.delete();

        polygonShape = new PolygonShape();
        vertices = new Vector2[4];
        // Base bar: 2.0 wide, from y 0 down to -0.1, so the outline reaches below the body origin.
        vertices[0] = new Vector2(-1.0f, 0);
        vertices[1] = new Vector2(-1.0f, -0.1f);
        vertices[2] = new Vector2(1.0f, -0.1f);
        vertices[3] = new Vector2(1.0f, 0);
        polygonShape.set(vertices);
        body.createFixture(polygonShape, 0.0f);
        polygonShape.delete();

        polygonShape = new PolygonShape();
        vertices = new Vector2[4];
        // Feet: 0.25-wide blocks under the bar at x -0.95 to -0.7 and 0.7 to 0.95, reaching y
        // -0.3, the lowest point of the outline.
        vertices[0] = new Vector2(-0.95f, -0.1f);
        vertices[1] = new Vector2(-0.95f, -0.3f);
        vertices[2] = new Vector2(-0.7f, -0.3f);
        vertices[3] = new Vector2(-0.7f, -0.1f);
        polygonShape.set(vertices);
        body.createFixture(polygonShape, 0.0f);
        polygonShape.delete();

        polygonShape = new PolygonShape();
        vertices = new Vector2[4];
        vertices[0] = new Vector2(0.7f, -0.1f);
        vertices[1] = new Vector2(0.7f, -0.3f);
        vertices[2] = new Vector2(0.95f, -0.3f);
        vertices[3] = new Vector2(0.95f, -0.1f);
        polygonShape.set(vertices);
        body.createFixture(polygonShape, 0.0f);
        polygonShape.delete();

        // Every fixture was attached at body position 0, 0, and frameIndex plays no part in the
        // shape.
        return body;
    }
}
