/*
 * Builds a slab body 0.1 tall whose width, mobility and density depend on the type passed to
 * createBody. The vertex lists span y 0 to 0.1, so the body origin sits on the slab's lower edge.
 * The frame and type indices are fixed returns.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

public final class Block extends PhysicsSprite {

    public Block(World world, int index, float x) {
        // The short constructor sets y and z to 0.
        this(world, index, x, 0, 0);
    }

    public Block(World world, int index, float x, float y, float z) {
        super(world, 15, index, x, y, z);
    }

    @Override
    public int getFrameIndex() {
        return 17;
    }

    @Override
    public Body createBody(World world, int type) {
        Body body = null;
        BodyDef bd;
        FixtureDef fd;
        PolygonShape shape;
        switch (type) {
            // Type 2 is 1.2 wide with density 166.67. Its mass, 1.2 × 0.1 × 166.67 = 20, matches
            // the default slab's 2 × 0.1 × 100 = 20. It also sets tiltY to 90.
            case 2:
                tiltY = 90;
                bd = new BodyDef();
                bd.type = BodyDef.BodyType.DynamicBody;
                bd.position.set(0, 0);
                body = world.createBody(bd);
                shape = new PolygonShape();
                shape.set(new Vector2[]{new Vector2(-0.6f, 0.1f), new Vector2(-0.6f, 0), new Vector2(0.6f, 0), new Vector2(0.6f, 0.1f)});
                fd = new FixtureDef();
                fd.shape = shape;
                fd.density = 166.66667f;
                fd.friction = 1;
                fd.restitution = 0.1f;
                body.createFixture(fd);
                // Each shape is deleted once its fixture has been created from it.
                shape.delete();
                break;
            case 1:
                // Type 1 is a static 2 by 0.1 slab created with zero density, so it never moves.
                bd = new BodyDef();
                bd.type = BodyDef.BodyType.StaticBody;
                bd.position.set(0, 0);
                body = world.createBody(bd);
                shape = new PolygonShape();
                shape.set(new Vector2[]{new Vector2(-1, 0.1f), new Vector2(-1, 0), new Vector2(1, 0), new Vector2(1, 0.1f)});
                body.createFixture(shape, 0.0f);
                shape.delete();
                break;
            default:
                bd = new BodyDef();
                bd.type = BodyDef.BodyType.DynamicBody;
                bd.position.set(0, 0);
                body = world.createBody(bd);
                shape = new PolygonShape();
                shape.set(new Vector2[]{new Vector2(-1, 0.1f), new Vector2(-1, 0), new Vector2(1, 0), new Vector2(1, 0.1f)});
                fd = new FixtureDef();
                fd.shape = shape;
                fd.density = 100;
                fd.friction = 1;
                fd.restitution = 0.1f;
                body.createFixture(fd);
                shape.delete();
                break;
        }
        return body;
    }

    @Override
    public int getTypeIndex() {
        return 22;
    }

}
