/*
 * Builds the static collision body for one of four shapes and sets how the mesh is turned, both
 * chosen by an integer variant. The variant goes to the PhysicsSprite constructor as its frame
 * index. That constructor calls createBody with it, so the fixtures already exist before this
 * class's constructor body sets tiltY. Each shape is a chain of convex polygons. Every polygon
 * after the first starts with the value returned by FixtureChain.addAndStartNext, given the body
 * and the polygon before it, and the last polygon is attached after the switch. Variants 0 and 1
 * are mirror images, and variants 2 and 3 share one outline that is symmetric about x = 0.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

// ---------------------------------------------------------------
//  Static body with four variants.
//  The variant picks the collision shape and the rotation (tiltY).
// ---------------------------------------------------------------
public final class Boat extends PhysicsSprite {

    /**
     * Uses depth 0. y is always 0 for this class, because the full constructor passes 0 to super.
     */
    public Boat(World world, int variant, float x) {
        this(world, variant, x, 0.0f);
    }

    public Boat(World world, int variant, float x, float z) {
        // The type id 23 and the variant, as frame index, go to super. Super runs
        // createBody(world, variant) before the switch below, so tiltY only changes the drawn
        // mesh, not the fixtures already built. If world is null, super builds no body.
        super(world, 23, variant, x, 0, z);
        // Variant 0 and any unknown value leave tiltY at 0, so draw skips the Y rotation. Variant
        // 2, for example, makes draw call glRotatef(90, 0, 1, 0) after the Z rotation.
        switch (variant) {
            case 0:
            default:
                break;
            case 1:
                this.tiltY = 180.0f;
                break;
            case 2:
                this.tiltY = 90.0f;
                break;
            case 3:
                this.tiltY = 270.0f;
                break;
        }
    }

    /**
     * Frame 28 is marked in GameConfig.frameUsed by the super constructor, and loadFrame later
     * uses it to select the index count and offset.
     */
    @Override
    public int getFrameIndex() { return 28; }

    /**
     * Type 32 is flagged in AssetLoader.texturesRequired by the super constructor and is the
     * texture that draw binds.
     */
    @Override
    public int getTypeIndex() { return 32; }

    @Override
    public Body createBody(World world, int variant) {
        // Each case creates the body and leaves poly holding its last polygon, not yet attached.
        // Both are used after the switch, so every branch must assign them.
        Body body;
        PolygonShape poly;

        // The variant passed down from the constructor selects the case, and values other than 1
        // to 3 fall into default.
        switch (variant) {
            // Variant 1 = mirror image of the default shape
            case 1:
            {
                // The body starts at the origin and the super constructor then moves it with
                // setTransform(x, y, 0), so all vertices below are local coordinates.
                BodyDef bd = new BodyDef();
                bd.type = BodyDef.BodyType.StaticBody;
                bd.position.set(0.0f, 0.0f);
                body = world.createBody(bd);

                // Every x here is the negative of the matching default vertex, so (0.506, 1.618)
                // in the default case becomes (-0.506, 1.618). This mirrors the default shape
                // across x = 0, matching the 180-degree turn about Y that the constructor gives
                // variant 1.
                Vector2 va[] = {
                    new Vector2(-0.506f,  1.618f),
                    new Vector2(-0.232f,  1.608f),
                    new Vector2(-0.106f,  1.579f),
                    new Vector2( 0.435f,  1.506f),
                    new Vector2( 0.785f,  1.376f),
                    new Vector2( 1.377f,  1.05f),
                    new Vector2(-1.161f,  1.576f),
                    new Vector2(-0.826f,  1.614f)};
                PolygonShape p1 = new PolygonShape();
                p1.set(va);

                // The first vertex is whatever FixtureChain.addAndStartNext returns when given the
                // body, p1, 0 and the point (1.377, 1.05). That point is also a vertex of va.
                Vector2 vb[] = {
                    FixtureChain.addAndStartNext(body, p1, 0.0f, 1.377f, 1.05f),
                    new Vector2( 1.878f,  0.828f),
                    new Vector2( 2.036f,  0.564f),
                    new Vector2( 2.037f,  0.224f),
                    new Vector2( 1.756f,  0.211f),
                    new Vector2(-0.859f,  0.2f),
                    new Vector2(-1.791f,  0.287f),
                    new Vector2(-1.791f,  0.339f)};
                PolygonShape p2 = new PolygonShape();
                p2.set(vb);

                // Chained from p2 at (-1.161, 1.576), a point that also appears in va. This last
                // piece goes into poly for the code after the switch.
                Vector2 vc[] = {
                    FixtureChain.addAndStartNext(body, p2, 0.0f, -1.161f, 1.576f),
                    new Vector2(-1.791f,  0.339f),
                    new Vector2(-1.818f,  0.477f),
                    new Vector2(-1.808f,  0.54f),
                    new Vector2(-1.797f,  1.105f),
                    new Vector2(-1.589f,  1.508f)};
                poly = new PolygonShape();
                poly.set(vc);
                break;
            }

            // Four stacked pieces run from the top band near y 1.6 down to the base at y 0.2.
            // Because this outline is symmetric about x = 0, only tiltY (90 here, 270 for variant
            // 3) tells it apart from variant 3.
            case 2:
            {
                BodyDef bd = new BodyDef();
                bd.type = BodyDef.BodyType.StaticBody;
                bd.position.set(0.0f, 0.0f);
                body = world.createBody(bd);

                Vector2 va[] = {
                    new Vector2( 0.0f,    1.6f),
                    new Vector2(-0.484f,  1.587f),
                    new Vector2(-0.576f,  1.559f),
                    new Vector2(-0.62f,   1.495f),
                    new Vector2( 0.62f,   1.495f),
                    new Vector2( 0.576f,  1.559f),
                    new Vector2( 0.484f,  1.587f)};
                PolygonShape p1 = new PolygonShape();
                p1.set(va);

                Vector2 vb[] = {
                    FixtureChain.addAndStartNext(body, p1, 0.0f, -0.62f, 1.495f),
                    new Vector2(-0.772f,  1.022f),
                    new Vector2( 0.772f,  1.022f),
                    new Vector2( 0.62f,   1.495f)};
                PolygonShape p2 = new PolygonShape();
                p2.set(vb);

                Vector2 vc[] = {
                    FixtureChain.addAndStartNext(body, p2, 0.0f, -0.772f, 1.022f),
                    new Vector2(-0.823f,  0.896f),
                    new Vector2(-0.823f,  0.746f),
                    new Vector2( 0.823f,  0.746f),
                    new Vector2( 0.823f,  0.896f),
                    new Vector2( 0.772f,  1.022f)};
                PolygonShape p3 = new PolygonShape();
                p3.set(vc);

                Vector2 vd[] = {
                    FixtureChain.addAndStartNext(body, p3, 0.0f, -0.823f, 0.746f),
                    new Vector2(-0.852f,  0.661f),
                    new Vector2(-0.806f,  0.2f),
                    new Vector2( 0.806f,  0.2f),
                    new Vector2( 0.852f,  0.661f),
                    new Vector2( 0.823f,  0.746f)};
                poly = new PolygonShape();
                poly.set(vd);
                break;
            }

            case 3:
            {
                BodyDef bd = new BodyDef();
                bd.type = BodyDef.BodyType.StaticBody;
                bd.position.set(0.0f, 0.0f);
                body = world.createBody(bd);

                // Same points as variant 2, except the apex (0, 1.6) is listed last instead of
                // first. The three pieces that follow are identical to variant 2's.
                Vector2 va[] = {
                    new Vector2(-0.484f,  1.587f),
                    new Vector2(-0.576f,  1.559f),
                    new Vector2(-0.62f,   1.495f),
                    new Vector2( 0.62f,   1.495f),
                    new Vector2( 0.576f,  1.559f),
                    new Vector2( 0.484f,  1.587f),
                    new Vector2( 0.0f,    1.6f)};
                PolygonShape p1 = new PolygonShape();
                p1.set(va);

                Vector2 vb[] = {
                    FixtureChain.addAndStartNext(body, p1, 0.0f, -0.62f, 1.495f),
                    new Vector2(-0.772f,  1.022f),
                    new Vector2( 0.772f,  1.022f),
                    new Vector2( 0.62f,   1.495f)};
                PolygonShape p2 = new PolygonShape();
                p2.set(vb);

                Vector2 vc[] = {
                    FixtureChain.addAndStartNext(body, p2, 0.0f, -0.772f, 1.022f),
                    new Vector2(-0.823f,  0.896f),
                    new Vector2(-0.823f,  0.746f),
                    new Vector2( 0.823f,  0.746f),
                    new Vector2( 0.823f,  0.896f),
                    new Vector2( 0.772f,  1.022f)};
                PolygonShape p3 = new PolygonShape();
                p3.set(vc);

                Vector2 vd[] = {
                    FixtureChain.addAndStartNext(body, p3, 0.0f, -0.823f, 0.746f),
                    new Vector2(-0.852f,  0.661f),
                    new Vector2(-0.806f,  0.2f),
                    new Vector2( 0.806f,  0.2f),
                    new Vector2( 0.852f,  0.661f),
                    new Vector2( 0.823f,  0.746f)};
                poly = new PolygonShape();
                poly.set(vd);
                break;
            }

            // Variant 0 and any other value = default orientation
            default:
            {
                BodyDef bd = new BodyDef();
                bd.type = BodyDef.BodyType.StaticBody;
                bd.position.set(0.0f, 0.0f);
                body = world.createBody(bd);

                // The top piece peaks near y 1.618, and the lower pieces go down to y 0.2 in vb.
                Vector2 va[] = {
                    new Vector2( 0.506f,  1.618f),
                    new Vector2( 0.232f,  1.608f),
                    new Vector2( 0.106f,  1.579f),
                    new Vector2(-0.435f,  1.506f),
                    new Vector2(-0.785f,  1.376f),
                    new Vector2(-1.377f,  1.05f),
                    new Vector2( 1.161f,  1.576f),
                    new Vector2( 0.826f,  1.614f)};
                PolygonShape p1 = new PolygonShape();
                p1.set(va);

                // This is the widest piece, with x running from -2.037 to 1.791, so the default
                // shape reaches further on the negative side. Variant 1 reverses that.
                Vector2 vb[] = {
                    FixtureChain.addAndStartNext(body, p1, 0.0f, -1.377f, 1.05f),
                    new Vector2(-1.878f,  0.828f),
                    new Vector2(-2.036f,  0.564f),
                    new Vector2(-2.037f,  0.224f),
                    new Vector2(-1.756f,  0.211f),
                    new Vector2( 0.859f,  0.2f),
                    new Vector2( 1.791f,  0.287f),
                    new Vector2( 1.791f,  0.339f)};
                PolygonShape p2 = new PolygonShape();
                p2.set(vb);

                Vector2 vc[] = {
                    FixtureChain.addAndStartNext(body, p2, 0.0f, 1.161f, 1.576f),
                    new Vector2( 1.791f,  0.339f),
                    new Vector2( 1.818f,  0.477f),
                    new Vector2( 1.808f,  0.54f),
                    new Vector2( 1.797f,  1.105f),
                    new Vector2( 1.589f,  1.508f)};
                poly = new PolygonShape();
                poly.set(vc);
                break;
            }
        }

        // Each branch leaves its last polygon in poly. It is attached with density 0, which suits
        // the static body, and then deleted.
        body.createFixture(poly, 0.0f);
        poly.delete();
        // The super constructor receives this body, sets its user data and transform, and reads
        // its type. StaticBody makes dynamic false, so interpolate, syncFromBody, saveState and
        // restoreState return early for boats.
        return body;
    }
}
