/*
 * A dynamic physics sprite built as a base with a thin, chamfered cap on top, in two shapes:
 * variant 1 is narrower with a tapering base and also sets tiltY to 90, while any other variant
 * uses a wide rectangular base. createBody makes both fixtures on one body at the world origin and
 * deletes each polygon once its fixture exists; the frame and type indices are fixed.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

public final class Hull extends PhysicsSprite
{
    public Hull(World world, int variant, float x, float y) {
        this(world, variant, x, y, 0.0f);
    }
    
    public Hull(World world, int variant, float x, float y, float z) {
        super(world, 14, variant, x, y, z);
    }
    
    @Override
    public final int getFrameIndex() {
        return 16;
    }
    
    @Override
    public final int getTypeIndex() {
        return 21;
    }
    
    @Override
    public final Body createBody(World world, int variant) {
        // Any variant other than 1 takes this branch, including 0 and negative values.
        switch (variant) {
            default: {
                final BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;
                bodyDef.position.set(0.0f, 0.0f);
                final Body body = world.createBody(bodyDef);
                // Cap outline: eight points listed counterclockwise, spanning x -0.7..0.7 and y
                // 1.1..1.16; its bottom edge from -0.67 to 0.67 at y 1.1 matches the base's top
                // edge, so the cap overhangs the base by 0.03 on each side.
                final Vector2[] capVertices = {new Vector2(-0.67f, 1.16f), new Vector2(-0.7f, 1.15f),
                        new Vector2(-0.7f, 1.11f), new Vector2(-0.67f, 1.1f), new Vector2(0.67f, 1.1f),
                        new Vector2(0.7f, 1.11f), new Vector2(0.7f, 1.15f), new Vector2(0.67f, 1.16f)};
                final PolygonShape polygonShape = new PolygonShape();
                polygonShape.set(capVertices);
                final FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = polygonShape;
                // Both fixtures share one density, so mass is density times area: the 1.34 by 1.1
                // base gives 1.474 x 46.872993 ≈ 69.1.
                fixtureDef.density = 46.872993f;
                fixtureDef.friction = 1.0f;
                fixtureDef.restitution = 0.1f;
                body.createFixture(fixtureDef);
                // The shape is deleted only after createFixture has used it, since fixtureDef
                // still refers to it up to that call.
                polygonShape.delete();
                final Vector2[] baseVertices = {new Vector2(-0.67f, 1.1f), new Vector2(-0.67f, 0.0f),
                        new Vector2(0.67f, 0.0f), new Vector2(0.67f, 1.1f)};
                final PolygonShape polygonShape2 = new PolygonShape();
                polygonShape2.set(baseVertices);
                final FixtureDef fixtureDef2 = new FixtureDef();
                fixtureDef2.shape = polygonShape2;
                fixtureDef2.density = 46.872993f;
                fixtureDef2.friction = 1.0f;
                // Restitution 0 here against 0.1 on the cap: contact with the cap gives a little
                // bounce, contact with the base none.
                fixtureDef2.restitution = 0.0f;
                body.createFixture(fixtureDef2);
                polygonShape2.delete();
                return body;
            }
            case 1: {
                // tiltY is set as a side effect of building the body, so it changes only when this
                // method runs with variant 1; the constructor itself sets nothing.
                this.tiltY = 90.0f;
                final BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.DynamicBody;
                bodyDef.position.set(0.0f, 0.0f);
                final Body body = world.createBody(bodyDef);
                final Vector2[] capVertices = {new Vector2(-0.23f, 1.16f), new Vector2(-0.26f, 1.15f),
                        new Vector2(-0.26f, 1.11f), new Vector2(-0.23f, 1.1f), new Vector2(0.23f, 1.1f),
                        new Vector2(0.26f, 1.11f), new Vector2(0.26f, 1.15f), new Vector2(0.23f, 1.16f)};
                final PolygonShape polygonShape = new PolygonShape();
                polygonShape.set(capVertices);
                final FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = polygonShape;
                fixtureDef.density = 104.86999f;
                fixtureDef.friction = 1.0f;
                fixtureDef.restitution = 0.1f;
                body.createFixture(fixtureDef);
                polygonShape.delete();
                // The base tapers from 0.75 wide at y 0 to 0.46 at y 1.1, area 0.605 x 1.1 =
                // 0.6655, so the higher density gives 0.6655 x 104.86999 ≈ 69.8, close to the wide
                // base's mass.
                final Vector2[] baseVertices = {new Vector2(-0.23f, 1.1f), new Vector2(-0.375f, 0.0f),
                        new Vector2(0.375f, 0.0f), new Vector2(0.23f, 1.1f)};
                final PolygonShape polygonShape2 = new PolygonShape();
                polygonShape2.set(baseVertices);
                final FixtureDef fixtureDef2 = new FixtureDef();
                fixtureDef2.shape = polygonShape2;
                fixtureDef2.density = 104.86999f;
                fixtureDef2.friction = 1.0f;
                fixtureDef2.restitution = 0.0f;
                body.createFixture(fixtureDef2);
                polygonShape2.delete();
                return body;
            }
        }
    }
}
