/*
 * Builds one of three static collision bodies, chosen by variant. Each is a stack of convex
 * polygons in which every later piece starts from the value FixtureChain.addAndStartNext returns
 * for the body and the previous piece, and the last piece is attached after the switch. The
 * variant goes to super as the frame index, and super calls createBody with it. For variant 2 that
 * call also sets tiltY. Variant 1 instead raises the draw depth, which is computed in the super
 * call's arguments because z is final.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

// ---------------------------------------------------------------
//  Static body with three collision shapes:
//
//  Variant 0 (default)  base shape
//  Variant 1            taller shape, z raised by 4.457
//  Variant 2            own shape, tiltY = 270
// ---------------------------------------------------------------
public final class Vehicle extends PhysicsSprite {

    /**
     * Uses depth 0 before any variant 1 raise. y is always 0.
     */
    public Vehicle(World world, int variant, float x) {
        this(world, variant, x, 0.0f);
    }

    public Vehicle(World world, int variant, float x, float z) {
        // The raise is added to the caller's z, so Vehicle(world, 1, x, 2) gives z = 6.457 while
        // variants 0 and 2 keep z = 2. Because z is final in PhysicsSprite, the value has to be
        // decided here, before super runs.
        super(world, 9, variant, x, 0.0f,
              z + ((variant == 1) ? 4.457f : 0.0f));
    }

    /**
     * Frame 10 and type 9 are used for every variant. The variant only changes the fixtures, tiltY
     * and z.
     */
    @Override
    public int getFrameIndex() { return 10; }

    @Override
    public int getTypeIndex() { return 9; }

    @Override
    public Body createBody(World world, int variant) {
        Body body;
        PolygonShape poly;

        // Values other than 1 and 2, including 0, fall into default.
        switch (variant) {
            case 1:
            {
                // The body starts at the origin, and super moves it with setTransform(x, y, 0)
                // afterwards.
                BodyDef bd = new BodyDef();
                bd.type = BodyDef.BodyType.StaticBody;
                bd.position.set(0.0f, 0.0f);
                body = world.createBody(bd);

                // Variant 1's top slab is 0.18 thick (12.404 - 12.224) and runs from x -5.151 to
                // 5.152. The pieces below continue down to y -0.641, the lowest point of this
                // variant.
                Vector2 va[] = {
                    new Vector2(-5.151f,  12.404f),
                    new Vector2(-5.151f,  12.224f),
                    new Vector2( 5.152f,  12.224f),
                    new Vector2( 5.152f,  12.404f)};
                PolygonShape p1 = new PolygonShape();
                p1.set(va);

                Vector2 vb[] = {
                    FixtureChain.addAndStartNext(body, p1, 0.0f, -5.103f, 12.224f),
                    new Vector2(-5.103f,   9.395f),
                    new Vector2( 5.114f,   9.395f),
                    new Vector2( 5.114f,  12.224f)};
                PolygonShape p2 = new PolygonShape();
                p2.set(vb);

                // Chained at (-5.34, 9.395), this band's upper left point. The band spans y 9.395
                // down to 8.273.
                Vector2 vc[] = {
                    FixtureChain.addAndStartNext(body, p2, 0.0f, -5.34f, 9.395f),
                    new Vector2(-5.34f,    8.575f),
                    new Vector2(-5.165f,   8.273f),
                    new Vector2( 5.094f,   8.273f),
                    new Vector2( 5.27f,    8.575f),
                    new Vector2( 5.27f,    9.395f)};
                PolygonShape p3 = new PolygonShape();
                p3.set(vc);

                Vector2 vd[] = {
                    FixtureChain.addAndStartNext(body, p3, 0.0f, -5.165f, 8.273f),
                    new Vector2(-5.165f,   3.477f),
                    new Vector2(-5.13f,   -0.641f),
                    new Vector2( 5.051f,  -0.641f),
                    new Vector2( 5.094f,   3.254f),
                    new Vector2( 5.094f,   8.273f)};
                poly = new PolygonShape();
                poly.set(vd);
                break;
            }

            case 2:
            {
                // Set during the super constructor's call to createBody, so the 270-degree turn
                // about Y happens only when a world was given.
                this.tiltY = 270.0f;
                BodyDef bd = new BodyDef();
                bd.type = BodyDef.BodyType.StaticBody;
                bd.position.set(0.0f, 0.0f);
                body = world.createBody(bd);

                // Unlike the other variants, this outline is not centred on x = 0: it spans x
                // -1.073 to 6.787, with the apex (4.457, 12.404) as its highest point.
                Vector2 va[] = {
                    new Vector2( 4.457f,  12.404f),
                    new Vector2( 1.844f,  11.064f),
                    new Vector2( 1.901f,  10.908f),
                    new Vector2( 6.744f,  10.874f),
                    new Vector2( 6.787f,  11.025f)};
                PolygonShape p1 = new PolygonShape();
                p1.set(va);

                Vector2 vb[] = {
                    FixtureChain.addAndStartNext(body, p1, 0.0f, 2.214f, 11.087f),
                    new Vector2( 2.214f,   9.036f),
                    new Vector2( 6.426f,   9.036f),
                    new Vector2( 6.426f,  11.087f)};
                PolygonShape p2 = new PolygonShape();
                p2.set(vb);

                // Two small side pieces follow, both between y 8.273 and 9.395: this one covers x
                // -1.073 to -0.552, and the next covers x 6.282 to 6.673.
                Vector2 vc[] = {
                    FixtureChain.addAndStartNext(body, p2, 0.0f, -1.073f, 9.395f),
                    new Vector2(-1.073f,   8.575f),
                    new Vector2(-0.89f,    8.273f),
                    new Vector2(-0.552f,   9.036f),
                    new Vector2(-0.552f,   9.395f)};
                PolygonShape p3 = new PolygonShape();
                p3.set(vc);

                Vector2 vd[] = {
                    FixtureChain.addAndStartNext(body, p3, 0.0f, 6.282f, 9.395f),
                    new Vector2( 6.489f,   8.273f),
                    new Vector2( 6.673f,   8.575f),
                    new Vector2( 6.673f,   9.395f)};
                PolygonShape p4 = new PolygonShape();
                p4.set(vd);

                // The main block runs from y 9.036 down to -0.646 and spans x -0.89 to 6.489. It
                // is left in poly and attached after the switch.
                Vector2 ve[] = {
                    FixtureChain.addAndStartNext(body, p4, 0.0f, -0.89f, 9.036f),
                    new Vector2(-0.849f,  -0.646f),
                    new Vector2( 6.455f,  -0.641f),
                    new Vector2( 6.489f,   9.036f)};
                poly = new PolygonShape();
                poly.set(ve);
                break;
            }

            default:
            {
                BodyDef bd = new BodyDef();
                bd.type = BodyDef.BodyType.StaticBody;
                bd.position.set(0.0f, 0.0f);
                body = world.createBody(bd);

                // The default shape starts with two blocks 0.82 tall (9.395 - 8.575) at its outer
                // edges, one at x -5.548 to -5.081 and one at 5.097 to 5.536.
                Vector2 va[] = {
                    new Vector2(-5.548f,  9.395f),
                    new Vector2(-5.548f,  8.575f),
                    new Vector2(-5.081f,  8.575f),
                    new Vector2(-5.081f,  9.395f)};
                PolygonShape p1 = new PolygonShape();
                p1.set(va);

                Vector2 vb[] = {
                    FixtureChain.addAndStartNext(body, p1, 0.0f, 5.097f, 9.395f),
                    new Vector2(5.097f,  8.575f),
                    new Vector2(5.536f,  8.575f),
                    new Vector2(5.536f,  9.395f)};
                PolygonShape p2 = new PolygonShape();
                p2.set(vb);

                Vector2 vc[] = {
                    FixtureChain.addAndStartNext(body, p2, 0.0f, -5.548f, 9.036f),
                    new Vector2(-5.548f,  8.575f),
                    new Vector2(-5.364f,  8.273f),
                    new Vector2(5.352f,  8.273f),
                    new Vector2(5.536f,  8.575f),
                    new Vector2(5.536f,  9.036f)};
                PolygonShape p3 = new PolygonShape();
                p3.set(vc);

                // The lower block runs from y 8.273 down to about -0.646. It is slightly narrower
                // at the bottom (x -5.314 to 5.261) than at the top (x -5.364 to 5.353).
                Vector2 vd[] = {
                    FixtureChain.addAndStartNext(body, p3, 0.0f, -5.364f, 8.273f),
                    new Vector2(-5.314f,  -0.646f),
                    new Vector2(5.261f,   -0.645f),
                    new Vector2(5.353f,    8.273f)};
                poly = new PolygonShape();
                poly.set(vd);
                break;
            }
        }

        // The last piece of the chosen branch is attached with density 0, which suits the static
        // body, and deleted once attached.
        body.createFixture(poly, 0.0f);
        poly.delete();
        // Super sees a StaticBody here, so dynamic stays false and the interpolation and
        // saved-state methods return early.
        return body;
    }
}
