/*
 * Builds a dynamic PhysicsSprite whose single body, placed at the origin, carries four four-sided
 * polygon fixtures of density 72. A slab spans x -0.618 to 0.618 between y 0.440 and 0.631, with a
 * narrower block below it down to y -0.479. Two narrow uprights near the left and right edges
 * reach down to y -0.631. The uprights use lower friction, higher restitution and filter
 * groupIndex -2, unlike the slab and block.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

public final class PolygonBody extends PhysicsSprite {

    /**
     * Same as the three-argument constructor with z set to 0.
     */
    public PolygonBody(World world, float posX) {
        this(world, posX, 0);
    }

    public PolygonBody(World world, float posX, float z) {
        // 0.631f matches the largest vertical extent any fixture reaches in createBody: the slab's
        // top edge and the uprights' lower ends.
        super(world, 3, -1, posX, 0.631f, z);
    }

    @Override
    public final int getFrameIndex() {
        return 4;
    }

    @Override
    public final int getTypeIndex() {
        return 16;
    }

    @Override
    public final Body createBody(World world, int index) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(0, 0);
        Body body = world.createBody(bodyDef);

        Vector2[] vec;
        PolygonShape geom;
        FixtureDef fix;

        // The slab's lower edge at y 0.440 is the same y as the top edge of the block built next.
        vec = new Vector2[]{
                new Vector2(-0.618f, +0.631f),
                new Vector2(-0.618f, +0.440f),
                new Vector2(+0.618f, +0.440f),
                new Vector2(+0.618f, +0.631f)
        };
        geom = new PolygonShape();
        geom.set(vec);
        fix = new FixtureDef();
        fix.shape = geom;
        fix.density = 72f;
        fix.friction = 0.8f;
        fix.restitution = 0.1f;
        body.createFixture(fix);
        // Each shape is deleted right after its fixture is created, and a new PolygonShape is made
        // for the next fixture, so no shape is used after delete.
        geom.delete();

        vec = new Vector2[]{
                new Vector2(-0.578f, +0.440f),
                new Vector2(-0.578f, -0.479f),
                new Vector2(+0.578f, -0.479f),
                new Vector2(+0.578f, +0.440f)
        };
        geom = new PolygonShape();
        geom.set(vec);
        fix = new FixtureDef();
        fix.shape = geom;
        fix.density = 72f;
        fix.friction = 0.8f;
        fix.restitution = 0.1f;
        body.createFixture(fix);
        geom.delete();

        vec = new Vector2[]{
                new Vector2(-0.537f, +0.479f),
                new Vector2(-0.537f, -0.631f),
                new Vector2(-0.438f, -0.631f),
                new Vector2(-0.438f, +0.440f)
        };
        geom = new PolygonShape();
        geom.set(vec);
        fix = new FixtureDef();
        fix.shape = geom;
        fix.density = 72f;
        fix.friction = 0.1f;
        fix.restitution = 0.3f;
        // Only the two uprights set groupIndex -2; the slab and block keep the FixtureDef's
        // default filter.
        fix.filter.groupIndex = -2;
        body.createFixture(fix);
        geom.delete();

        // Right upright: x 0.431 to 0.531, a near mirror of the left upright's -0.537 to -0.438,
        // with the same y values.
        vec = new Vector2[]{
                new Vector2(+0.431f, +0.479f),
                new Vector2(+0.431f, -0.631f),
                new Vector2(+0.531f, -0.631f),
                new Vector2(+0.531f, +0.440f)
        };
        geom = new PolygonShape();
        geom.set(vec);
        fix = new FixtureDef();
        fix.shape = geom;
        fix.density = 72f;
        fix.friction = 0.1f;
        fix.restitution = 0.3f;
        fix.filter.groupIndex = -2;
        body.createFixture(fix);
        geom.delete();

        return body;
    }
}
