/*
 * Builds a static two-piece collision body: a 0.08 by 0.08 square from y 2.0 to 2.08 centred on x
 * = 0, and a 0.04 by 0.04 square at ground level to one side. The variant, passed to super as the
 * frame index, picks the side. Variant 1 places the small square at x 1.0 to 1.04 and sets tiltY
 * to 180, and any other value places it at x -1.04 to -1.0.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

// ---------------------------------------------------------------
//  Static body made of two small boxes.
//  Variant 1 is the mirrored form; tiltY = 180 turns its mesh
//  around the Y axis to match.
// ---------------------------------------------------------------
public final class Gate extends PhysicsSprite {

    public Gate(World world, int variant, float x) {
        // y and z are always 0. When world is not null, the super constructor calls createBody
        // with the variant.
        super(world, 16, variant, x, 0, 0);
    }

    @Override
    public int getFrameIndex() { return 18; }

    @Override
    public int getTypeIndex() { return 23; }

    @Override
    public Body createBody(World world, int variant) {
        Body body;
        PolygonShape poly2;

        // Variant 1: mirrored, second box on the right side
        if (variant == 1) {
            // This runs inside the super constructor's call to createBody, so tiltY is set only
            // when a world was given and a body is built.
            this.tiltY = 180.0f;
            BodyDef bd = new BodyDef();
            bd.type = BodyDef.BodyType.StaticBody;
            bd.position.set(0.0f, 0.0f);
            body = world.createBody(bd);

            Vector2 va[] = {
                new Vector2(-0.04f,  2.08f),
                new Vector2(-0.04f,  2.00f),
                new Vector2( 0.04f,  2.00f),
                new Vector2( 0.04f,  2.08f)};
            PolygonShape p1 = new PolygonShape();
            p1.set(va);

            // The three listed corners span x 1.0 to 1.04 and y 0 to 0.04. The point passed to
            // addAndStartNext, (1.0, 0.04), is that square's fourth corner.
            Vector2 vb[] = {
                FixtureChain.addAndStartNext(body, p1, 0.0f, 1.0f, 0.04f),
                new Vector2(1.0f,   0.0f),
                new Vector2(1.04f,  0.0f),
                new Vector2(1.04f,  0.04f)};
            poly2 = new PolygonShape();
            poly2.set(vb);
            // Attached with density 0 for the static body and then deleted. p1 is only handed to
            // addAndStartNext.
            body.createFixture(poly2, 0.0f);
            poly2.delete();
            return body;
        }

        // Other variants: second box on the left side
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;
        bd.position.set(0.0f, 0.0f);
        body = world.createBody(bd);

        Vector2 va[] = {
            new Vector2(-0.04f,  2.08f),
            new Vector2(-0.04f,  2.00f),
            new Vector2( 0.04f,  2.00f),
            new Vector2( 0.04f,  2.08f)};
        PolygonShape p1 = new PolygonShape();
        p1.set(va);

        Vector2 vb[] = {
            FixtureChain.addAndStartNext(body, p1, 0.0f, -1.04f, 0.04f),
            new Vector2(-1.04f,  0.0f),
            new Vector2(-1.0f,   0.0f),
            new Vector2(-1.0f,   0.04f)};
        poly2 = new PolygonShape();
        poly2.set(vb);
        body.createFixture(poly2, 0.0f);
        poly2.delete();
        return body;
    }
}
