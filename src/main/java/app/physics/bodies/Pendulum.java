/*
 * Builds a static post with no variants: a circle of radius 0.3 centred at (0, 4), standing on a
 * tapered four-sided pillar. The constructor passes a null world, so super creates no body and
 * sets dynamic to false. createBody is left for a later caller, and it ignores its variant
 * argument.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.CircleShape;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

// ---------------------------------------------------------------
//  Static post: a circle (radius 0.3m) at height 4 on top of a
//  thin vertical pillar.
// ---------------------------------------------------------------
public final class Pendulum extends PhysicsSprite {

    public Pendulum(float x) {
        // Frame index -1 and y 0. The last argument, 4.0, is z, the draw depth, not the circle's
        // height.
        super(null, 12, -1, x, 0.0f, 4.0f);
    }

    @Override
    public int getFrameIndex() { return 11; }

    @Override
    public int getTypeIndex() { return 11; }

    @Override
    public Body createBody(World world, int variant) {
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;
        bd.position.set(0.0f, 0.0f);
        Body body = world.createBody(bd);

        CircleShape circle = new CircleShape();
        circle.setPosition(new Vector2(0.0f, 4.0f));
        circle.setRadius(0.3f);
        body.createFixture(circle, 0.0f);
        circle.delete();

        // The pillar is 0.2 wide at y 0 and 0.1 wide at y 3.723. The circle's bottom is at 4 - 0.3
        // = 3.7, so the two shapes overlap by 0.023.
        Vector2 va[] = {
            new Vector2(-0.05f,  3.723f),
            new Vector2(-0.1f,   0.0f),
            new Vector2( 0.1f,   0.0f),
            new Vector2( 0.05f,  3.723f)};
        PolygonShape p1 = new PolygonShape();
        p1.set(va);
        body.createFixture(p1, 0.0f);
        p1.delete();
        return body;
    }
}
