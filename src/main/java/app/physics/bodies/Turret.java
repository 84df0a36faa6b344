/*
 * A dynamic physics sprite whose body comes in three layouts picked by variant: variants 1 and 2
 * are mirror images in x, each a slanted strip over a column and foot on one side plus a crossbar
 * through the middle, and any other variant is a wide frame of a bar on two legs with a separate
 * plate above it. The constructor pins y to 0 and sets tiltY for the two mirrored variants, while
 * createBody builds the fixtures at the world origin and deletes each polygon once its fixture
 * exists. Frame and type indices are both fixed at 0.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

public final class Turret extends PhysicsSprite
{
    /**
     * Shorthand for a turret at z 0.
     */
    public Turret(World world, int variant, float x) {
        this(world, variant, x, 0.0f);
    }
    
    /**
     * y is always passed to the super constructor as 0, so the caller chooses only x and z.
     */
    public Turret(World world, int variant, float x, final float z) {
        super(world, 11, variant, x, 0.0f, z);
        // Variants 1 and 2 are the two mirrored sides
        switch (variant) {
            case 1: {
                this.tiltY = 90.0f;
                break;
            }
            case 2: {
                this.tiltY = 270.0f;
                break;
            }
        }
    }
    
    @Override
    public final int getFrameIndex() {
        // Both indices are 0 for every variant; only the body shape and tiltY depend on variant.
        return 0;
    }
    
    @Override
    public final int getTypeIndex() {
        return 0;
    }
    
    @Override
    public final Body createBody(final World world, final int variant) {
        // body is assigned in every branch, including default, so it is definitely set by the
        // return.
        Body body;
        switch (variant) {
            case 1: {
                // Variant 1: every fixture uses density 400, friction 0.8 and restitution 0.1, and
                // the body starts at the origin.
                final BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;
                bodyDef.position.set(0.0f, 0.0f);
                body = world.createBody(bodyDef);
                // Upper part of the slanted strip, from (-0.37, 0.927) down to y 0.569; its bottom
                // edge -0.344..-0.274 is the top edge of the next polygon, so the pieces join
                // without a gap.
                final Vector2[] array = {new Vector2(-0.37f, 0.927f), new Vector2(-0.42f, 0.877f),
                        new Vector2(-0.344f, 0.569f), new Vector2(-0.274f, 0.569f)};
                final PolygonShape polygonShape = new PolygonShape();
                polygonShape.set(array);
                final FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = polygonShape;
                fixtureDef.density = 400.0f;
                fixtureDef.friction = 0.8f;
                fixtureDef.restitution = 0.1f;
                // The first five polygons of this variant carry filter group -2, the same group as
                // the default layout's plate; the outer strip and crossbar top are left in the
                // default group.
                fixtureDef.filter.groupIndex = -2;
                body.createFixture(fixtureDef);
                polygonShape.delete();
                // Tapering link from y 0.569 down to 0.382, shifting in x from -0.344..-0.274 to
                // -0.32..-0.25.
                final Vector2[] array2 = {new Vector2(-0.344f, 0.569f), new Vector2(-0.32f, 0.382f),
                        new Vector2(-0.25f, 0.382f), new Vector2(-0.274f, 0.569f)};
                final PolygonShape polygonShape2 = new PolygonShape();
                polygonShape2.set(array2);
                final FixtureDef fixtureDef2 = new FixtureDef();
                fixtureDef2.shape = polygonShape2;
                fixtureDef2.density = 400.0f;
                fixtureDef2.friction = 0.8f;
                fixtureDef2.restitution = 0.1f;
                fixtureDef2.filter.groupIndex = -2;
                body.createFixture(fixtureDef2);
                polygonShape2.delete();
                // Vertical column 0.07 wide from y 0.382 down to 0.15, whose bottom edge is the
                // top of the foot.
                final Vector2[] array3 = {new Vector2(-0.32f, 0.382f), new Vector2(-0.32f, 0.15f),
                        new Vector2(-0.25f, 0.15f), new Vector2(-0.25f, 0.382f)};
                final PolygonShape polygonShape3 = new PolygonShape();
                polygonShape3.set(array3);
                final FixtureDef fixtureDef3 = new FixtureDef();
                fixtureDef3.shape = polygonShape3;
                fixtureDef3.density = 400.0f;
                fixtureDef3.friction = 0.8f;
                fixtureDef3.restitution = 0.1f;
                fixtureDef3.filter.groupIndex = -2;
                body.createFixture(fixtureDef3);
                polygonShape3.delete();
                // Foot: six points, counterclockwise, running from the column base at y 0.15 out
                // to a bottom edge from x -0.42 to 0.25 at y 0.
                final Vector2[] array4 = {new Vector2(-0.32f, 0.15f), new Vector2(-0.41f, 0.05f),
                        new Vector2(-0.42f, 0.0f), new Vector2(0.25f, 0.0f),
                        new Vector2(0.24f, 0.05f), new Vector2(-0.25f, 0.15f)};
                final PolygonShape polygonShape4 = new PolygonShape();
                polygonShape4.set(array4);
                final FixtureDef fixtureDef4 = new FixtureDef();
                fixtureDef4.shape = polygonShape4;
                fixtureDef4.density = 400.0f;
                fixtureDef4.friction = 0.8f;
                fixtureDef4.restitution = 0.1f;
                fixtureDef4.filter.groupIndex = -2;
                body.createFixture(fixtureDef4);
                polygonShape4.delete();
                // Thin crossbar just below the column top, y 0.332..0.382, spanning x -0.25..0.2
                // along its bottom with a sloped right end up to 0.25.
                final Vector2[] array5 = {new Vector2(-0.25f, 0.382f), new Vector2(-0.25f, 0.332f),
                        new Vector2(0.2f, 0.332f), new Vector2(0.25f, 0.382f)};
                final PolygonShape polygonShape5 = new PolygonShape();
                polygonShape5.set(array5);
                final FixtureDef fixtureDef5 = new FixtureDef();
                fixtureDef5.shape = polygonShape5;
                fixtureDef5.density = 400.0f;
                fixtureDef5.friction = 0.8f;
                fixtureDef5.restitution = 0.1f;
                fixtureDef5.filter.groupIndex = -2;
                body.createFixture(fixtureDef5);
                polygonShape5.delete();
                // Strip alongside the upper part, sharing its edge from (-0.37, 0.927) to (-0.274,
                // 0.569) and thickening it by about 0.05; no group index is set.
                final Vector2[] array6 = {new Vector2(-0.37f, 0.927f), new Vector2(-0.274f, 0.569f),
                        new Vector2(-0.226f, 0.582f), new Vector2(-0.322f, 0.94f)};
                final PolygonShape polygonShape6 = new PolygonShape();
                polygonShape6.set(array6);
                final FixtureDef fixtureDef6 = new FixtureDef();
                fixtureDef6.shape = polygonShape6;
                fixtureDef6.density = 400.0f;
                fixtureDef6.friction = 0.8f;
                fixtureDef6.restitution = 0.1f;
                body.createFixture(fixtureDef6);
                polygonShape6.delete();
                // Crossbar top, y 0.382..0.432, x -0.25..0.25, the same polygon in both mirrored
                // variants since it is symmetric about x 0.
                final Vector2[] array7 = {new Vector2(-0.25f, 0.432f), new Vector2(-0.25f, 0.382f),
                        new Vector2(0.25f, 0.382f), new Vector2(0.25f, 0.432f)};
                final PolygonShape polygonShape7 = new PolygonShape();
                polygonShape7.set(array7);
                final FixtureDef fixtureDef7 = new FixtureDef();
                fixtureDef7.shape = polygonShape7;
                fixtureDef7.density = 400.0f;
                fixtureDef7.friction = 0.8f;
                fixtureDef7.restitution = 0.1f;
                body.createFixture(fixtureDef7);
                polygonShape7.delete();
                break;
            }
            case 2: {
                // Variant 2 mirrors variant 1 in x, with each vertex list reordered so every
                // polygon stays counterclockwise; for example (-0.37, 0.927) becomes (0.37,
                // 0.927). Density, friction, restitution and group index match fixture for
                // fixture.
                final BodyDef bodyDef2 = new BodyDef();
                bodyDef2.type = BodyDef.BodyType.DynamicBody;
                bodyDef2.position.set(0.0f, 0.0f);
                body = world.createBody(bodyDef2);
                final Vector2[] array = {new Vector2(0.37f, 0.927f), new Vector2(0.274f, 0.569f),
                        new Vector2(0.344f, 0.569f), new Vector2(0.42f, 0.877f)};
                final PolygonShape polygonShape = new PolygonShape();
                polygonShape.set(array);
                final FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = polygonShape;
                fixtureDef.density = 400.0f;
                fixtureDef.friction = 0.8f;
                fixtureDef.restitution = 0.1f;
                fixtureDef.filter.groupIndex = -2;
                body.createFixture(fixtureDef);
                polygonShape.delete();
                final Vector2[] array2 = {new Vector2(0.274f, 0.569f), new Vector2(0.25f, 0.382f),
                        new Vector2(0.32f, 0.382f), new Vector2(0.344f, 0.569f)};
                final PolygonShape polygonShape2 = new PolygonShape();
                polygonShape2.set(array2);
                final FixtureDef fixtureDef2 = new FixtureDef();
                fixtureDef2.shape = polygonShape2;
                fixtureDef2.density = 400.0f;
                fixtureDef2.friction = 0.8f;
                fixtureDef2.restitution = 0.1f;
                fixtureDef2.filter.groupIndex = -2;
                body.createFixture(fixtureDef2);
                polygonShape2.delete();
                final Vector2[] array3 = {new Vector2(0.25f, 0.382f), new Vector2(0.25f, 0.15f),
                        new Vector2(0.32f, 0.15f), new Vector2(0.32f, 0.382f)};
                final PolygonShape polygonShape3 = new PolygonShape();
                polygonShape3.set(array3);
                final FixtureDef fixtureDef3 = new FixtureDef();
                fixtureDef3.shape = polygonShape3;
                fixtureDef3.density = 400.0f;
                fixtureDef3.friction = 0.8f;
                fixtureDef3.restitution = 0.1f;
                fixtureDef3.filter.groupIndex = -2;
                body.createFixture(fixtureDef3);
                polygonShape3.delete();
                // Mirror of the variant-1 foot: the bottom edge now runs x -0.25..0.42 at y 0,
                // with the column rising from x 0.25..0.32.
                final Vector2[] array4 = {new Vector2(0.25f, 0.15f), new Vector2(-0.24f, 0.05f),
                        new Vector2(-0.25f, 0.0f), new Vector2(0.42f, 0.0f),
                        new Vector2(0.41f, 0.05f), new Vector2(0.32f, 0.15f)};
                final PolygonShape polygonShape4 = new PolygonShape();
                polygonShape4.set(array4);
                final FixtureDef fixtureDef4 = new FixtureDef();
                fixtureDef4.shape = polygonShape4;
                fixtureDef4.density = 400.0f;
                fixtureDef4.friction = 0.8f;
                fixtureDef4.restitution = 0.1f;
                fixtureDef4.filter.groupIndex = -2;
                body.createFixture(fixtureDef4);
                polygonShape4.delete();
                // Mirror of the lower crossbar, with the sloped end now on the left from (-0.25,
                // 0.382) to (-0.2, 0.332).
                final Vector2[] array5 = {new Vector2(-0.25f, 0.382f), new Vector2(-0.2f, 0.332f),
                        new Vector2(0.25f, 0.332f), new Vector2(0.25f, 0.382f)};
                final PolygonShape polygonShape5 = new PolygonShape();
                polygonShape5.set(array5);
                final FixtureDef fixtureDef5 = new FixtureDef();
                fixtureDef5.shape = polygonShape5;
                fixtureDef5.density = 400.0f;
                fixtureDef5.friction = 0.8f;
                fixtureDef5.restitution = 0.1f;
                fixtureDef5.filter.groupIndex = -2;
                body.createFixture(fixtureDef5);
                polygonShape5.delete();
                // Outer strip on the right, sharing the edge (0.37, 0.927) to (0.274, 0.569) with
                // the first polygon; like its twin it has no group index.
                final Vector2[] array6 = {new Vector2(0.322f, 0.94f), new Vector2(0.226f, 0.582f),
                        new Vector2(0.274f, 0.569f), new Vector2(0.37f, 0.927f)};
                final PolygonShape polygonShape6 = new PolygonShape();
                polygonShape6.set(array6);
                final FixtureDef fixtureDef6 = new FixtureDef();
                fixtureDef6.shape = polygonShape6;
                fixtureDef6.density = 400.0f;
                fixtureDef6.friction = 0.8f;
                fixtureDef6.restitution = 0.1f;
                body.createFixture(fixtureDef6);
                polygonShape6.delete();
                final Vector2[] array7 = {new Vector2(-0.25f, 0.432f), new Vector2(-0.25f, 0.382f),
                        new Vector2(0.25f, 0.382f), new Vector2(0.25f, 0.432f)};
                final PolygonShape polygonShape7 = new PolygonShape();
                polygonShape7.set(array7);
                final FixtureDef fixtureDef7 = new FixtureDef();
                fixtureDef7.shape = polygonShape7;
                fixtureDef7.density = 400.0f;
                fixtureDef7.friction = 0.8f;
                fixtureDef7.restitution = 0.1f;
                body.createFixture(fixtureDef7);
                polygonShape7.delete();
                break;
            }
            default: {
                // Any variant other than 1 or 2: a lighter frame at density 100, with the body at
                // the origin.
                final BodyDef bodyDef3 = new BodyDef();
                bodyDef3.type = BodyDef.BodyType.DynamicBody;
                bodyDef3.position.set(0.0f, 0.0f);
                body = world.createBody(bodyDef3);
                // Top bar 1.6 wide and 0.05 tall at y 0.382..0.432, mass 0.08 x 100 = 8.
                final Vector2[] array = {new Vector2(-0.8f, 0.432f), new Vector2(-0.8f, 0.382f),
                        new Vector2(0.8f, 0.382f), new Vector2(0.8f, 0.432f)};
                final PolygonShape polygonShape = new PolygonShape();
                polygonShape.set(array);
                final FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = polygonShape;
                fixtureDef.density = 100.0f;
                fixtureDef.friction = 0.8f;
                fixtureDef.restitution = 0.1f;
                body.createFixture(fixtureDef);
                polygonShape.delete();
                // Left leg 0.1 wide from y 0 to 0.382, mass 0.0382 x 100 ≈ 3.8; the right leg
                // below is its mirror, and both meet the bar's underside at y 0.382.
                final Vector2[] array2 = {new Vector2(-0.7f, 0.382f), new Vector2(-0.7f, 0.0f),
                        new Vector2(-0.6f, 0.0f), new Vector2(-0.6f, 0.382f)};
                final PolygonShape polygonShape2 = new PolygonShape();
                polygonShape2.set(array2);
                final FixtureDef fixtureDef2 = new FixtureDef();
                fixtureDef2.shape = polygonShape2;
                fixtureDef2.density = 100.0f;
                fixtureDef2.friction = 0.8f;
                fixtureDef2.restitution = 0.1f;
                body.createFixture(fixtureDef2);
                polygonShape2.delete();
                final Vector2[] array3 = {new Vector2(0.6f, 0.382f), new Vector2(0.6f, 0.0f),
                        new Vector2(0.7f, 0.0f), new Vector2(0.7f, 0.382f)};
                final PolygonShape polygonShape3 = new PolygonShape();
                polygonShape3.set(array3);
                final FixtureDef fixtureDef3 = new FixtureDef();
                fixtureDef3.shape = polygonShape3;
                fixtureDef3.density = 100.0f;
                fixtureDef3.friction = 0.8f;
                fixtureDef3.restitution = 0.1f;
                body.createFixture(fixtureDef3);
                polygonShape3.delete();
                // Plate spanning x -0.8..0.8 at y 0.569..0.94, leaving a 0.137 gap above the bar
                // since no fixture covers y 0.432..0.569. Its area 1.6 x 0.371 = 0.5936 gives mass
                // ≈ 59.4, so the whole body is about 8 + 2 x 3.8 + 59.4 ≈ 75.
                final Vector2[] array4 = {new Vector2(-0.8f, 0.94f), new Vector2(-0.8f, 0.569f),
                        new Vector2(0.8f, 0.569f), new Vector2(0.8f, 0.94f)};
                final PolygonShape polygonShape4 = new PolygonShape();
                polygonShape4.set(array4);
                final FixtureDef fixtureDef4 = new FixtureDef();
                fixtureDef4.shape = polygonShape4;
                fixtureDef4.density = 100.0f;
                fixtureDef4.friction = 0.8f;
                fixtureDef4.restitution = 0.1f;
                // Only this fixture in the default layout gets group -2.
                fixtureDef4.filter.groupIndex = -2;
                body.createFixture(fixtureDef4);
                polygonShape4.delete();
                break;
            }
        }
        // The returned body already has all its fixtures attached, and each polygon used to build
        // them has been deleted.
        return body;
    }
}
