/*
 * Builds a static tower body whose outline depends on the frame index. Frames 1 and 2 give one
 * tower as five stacked fixtures: shaft, band, slab, cap and a small top block. The two are mirror
 * images about x 0. Frame 3 gives the same stack centred on x 0 and 6.5 units lower. Frame 0 and
 * any other value give two capless-block towers on one body, one on each side of x 0. Every
 * outline has its lowest points at y 0, so the constructor fixes y at 0 and the body's origin is
 * the ground line.
 */
package app.physics.bodies;

import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

public final class TowerBlock extends PhysicsSprite {

    public TowerBlock(World world, int frameIndex, float x) {
        this(world, frameIndex, x, 0.0f);
    }

    public TowerBlock(World world, int frameIndex, float x, float z) {
        // y is always 0 because each outline in createBody starts at y 0.
        super(world, 10, frameIndex, x, 0.0f, z);

        // Only frames 1 and 2, the mirrored pair, set tiltY (270 and 90). Frame 3, frame 0 and
        // others keep whatever tiltY the superclass left.
        switch (frameIndex) {
            case 1:
                tiltY = 270.0f;
                break;
            case 2:
                tiltY = 90.0f;
                break;
        }
    }

    @Override
    public int getFrameIndex() {
        // Frame 3 maps to 30, and every other frame maps to 1.
        return frameIndex != 3 ? 1 : 30;
    }

    @Override
    public int getTypeIndex() {
        return 1;
    }

    @Override
    public Body createBody(World world, int frameIndex) {
        Body body;

        PolygonShape polygonShape;

        // bodyDef, vertices and the three fixture shape variables are declared inside case 1.
        // Java's switch scoping keeps them in scope for the later cases, which assign them before
        // use. Removing or reordering case 1 means moving these declarations out first.
        switch (frameIndex) {
            case 1:
                BodyDef bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.StaticBody;
                bodyDef.position.set(0, 0);
                body = world.createBody(bodyDef);

                Vector2[] vertices;
                PolygonShape fixture1Shape;
                PolygonShape fixture2Shape;
                PolygonShape fixture3Shape;

                // Case 1 stacks five fixtures from the top down: a 0.6-wide block, a sloping cap,
                // a wider slab, a narrowing band and the shaft. Each piece's bottom y equals the
                // next piece's top y, so the stack has no gaps.
                vertices = new Vector2[4];
                // Block: 1.942 tall (19.308 to 21.25), at x 2.60 to 3.20, left of the shaft's
                // centre at 5.23.
                vertices[0] = new Vector2(2.60f, 21.25f);
                vertices[1] = new Vector2(2.60f, 19.308f);
                vertices[2] = new Vector2(3.20f, 19.308f);
                vertices[3] = new Vector2(3.20f, 21.25f);
                fixture1Shape = new PolygonShape();
                fixture1Shape.set(vertices);
                body.createFixture(fixture1Shape, 0.0f);
                // Deleted straight after createFixture; each variable gets a new PolygonShape
                // before its next set call.
                fixture1Shape.delete();

                fixture1Shape = new PolygonShape();
                vertices = new Vector2[4];
                // Cap: a 0.808-tall trapezoid, 15.92 wide at its base (-2.73 to 13.19), tapering
                // to 12.214 at its top (-0.877 to 11.337).
                vertices[0] = new Vector2(-0.877f, 19.308f);
                vertices[1] = new Vector2(-2.73f, 18.5f);
                vertices[2] = new Vector2(13.19f, 18.5f);
                vertices[3] = new Vector2(11.337f, 19.308f);
                fixture1Shape.set(vertices);
                body.createFixture(fixture1Shape, 0.0f);
                fixture1Shape.delete();

                fixture2Shape = new PolygonShape();
                vertices = new Vector2[4];
                // Slab: the widest piece, 16.52 across (-3.03 to 13.49) and 0.25 tall, overhanging
                // the cap base by 0.3 on each side.
                vertices[0] = new Vector2(-3.03f, 18.5f);
                vertices[1] = new Vector2(-3.03f, 18.25f);
                vertices[2] = new Vector2(13.49f, 18.25f);
                vertices[3] = new Vector2(13.49f, 18.5f);
                fixture2Shape.set(vertices);
                body.createFixture(fixture2Shape, 0.0f);
                fixture2Shape.delete();

                fixture3Shape = new PolygonShape();
                vertices = new Vector2[4];
                // Band: tapers from the cap's base width at y 18.25 down to the shaft's width at y
                // 18, so slab and shaft join without a step.
                vertices[0] = new Vector2(-2.73f, 18.25f);
                vertices[1] = new Vector2(-2.23f, 18);
                vertices[2] = new Vector2(12.69f, 18);
                vertices[3] = new Vector2(13.19f, 18.25f);
                fixture3Shape.set(vertices);
                body.createFixture(fixture3Shape, 0.0f);
                fixture3Shape.delete();

                vertices = new Vector2[4];
                // Shaft: 14.92 wide (-2.23 to 12.69), from the ground line at y 0 up to 18.
                vertices[0] = new Vector2(-2.23f, 18);
                vertices[1] = new Vector2(-2.23f, 0);
                vertices[2] = new Vector2(12.69f, 0);
                vertices[3] = new Vector2(12.69f, 18);
                polygonShape = new PolygonShape();
                polygonShape.set(vertices);
                body.createFixture(polygonShape, 0.0f);
                polygonShape.delete();
                break;
            case 2:
                // Case 2 is case 1 mirrored about x 0, with every x negated and y unchanged. The
                // block sits at -3.20 to -2.60 and the shaft at -12.69 to 2.23, so a change to one
                // case must be mirrored in the other.
                bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.StaticBody;
                bodyDef.position.set(0, 0);
                body = world.createBody(bodyDef);

                vertices = new Vector2[4];
                vertices[0] = new Vector2(-3.20f, 21.25f);
                vertices[1] = new Vector2(-3.20f, 19.308f);
                vertices[2] = new Vector2(-2.60f, 19.308f);
                vertices[3] = new Vector2(-2.60f, 21.25f);
                fixture1Shape = new PolygonShape();
                fixture1Shape.set(vertices);
                body.createFixture(fixture1Shape, 0.0f);
                fixture1Shape.delete();

                fixture1Shape = new PolygonShape();
                vertices = new Vector2[4];
                vertices[0] = new Vector2(-11.337f, 19.308f);
                vertices[1] = new Vector2(-13.19f, 18.5f);
                vertices[2] = new Vector2(2.73f, 18.5f);
                vertices[3] = new Vector2(0.877f, 19.308f);
                fixture1Shape.set(vertices);
                body.createFixture(fixture1Shape, 0.0f);
                fixture1Shape.delete();

                fixture2Shape = new PolygonShape();
                vertices = new Vector2[4];
                vertices[0] = new Vector2(-13.49f, 18.5f);
                vertices[1] = new Vector2(-13.49f, 18.25f);
                vertices[2] = new Vector2(3.03f, 18.25f);
                vertices[3] = new Vector2(3.03f, 18.5f);
                fixture2Shape.set(vertices);
                body.createFixture(fixture2Shape, 0.0f);
                fixture2Shape.delete();

                fixture3Shape = new PolygonShape();
                vertices = new Vector2[4];
                vertices[0] = new Vector2(-13.19f, 18.25f);
                vertices[1] = new Vector2(-12.69f, 18);
                vertices[2] = new Vector2(2.23f, 18);
                vertices[3] = new Vector2(2.73f, 18.25f);
                fixture3Shape.set(vertices);
                body.createFixture(fixture3Shape, 0.0f);
                fixture3Shape.delete();

                vertices = new Vector2[4];
                vertices[0] = new Vector2(-12.69f, 18);
                vertices[1] = new Vector2(-12.69f, 0);
                vertices[2] = new Vector2(2.23f, 0);
                vertices[3] = new Vector2(2.23f, 18);
                polygonShape = new PolygonShape();
                polygonShape.set(vertices);
                body.createFixture(polygonShape, 0.0f);
                polygonShape.delete();
                break;
            case 3:
                // Case 3 uses the same five-piece stack centred on x 0, with every y 6.5 lower.
                // The shaft top is 11.5 instead of 18, the cap is still 0.808 tall and the block
                // is still 1.942 tall.
                bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.StaticBody;
                bodyDef.position.set(0, 0);
                body = world.createBody(bodyDef);

                vertices = new Vector2[4];
                // Block at x 1.652 to 2.252, right of centre.
                vertices[0] = new Vector2(1.652f, 14.75f);
                vertices[1] = new Vector2(1.652f, 12.808f);
                vertices[2] = new Vector2(2.252f, 12.808f);
                vertices[3] = new Vector2(2.252f, 14.75f);
                fixture1Shape = new PolygonShape();
                fixture1Shape.set(vertices);
                body.createFixture(fixture1Shape, 0.0f);
                fixture1Shape.delete();

                fixture1Shape = new PolygonShape();
                vertices = new Vector2[4];
                // Cap 15.92 wide at its base (-7.96 to 7.96) and 12.216 at its top (±6.108).
                vertices[0] = new Vector2(-6.108f, 12.808f);
                vertices[1] = new Vector2(-7.96f, 12);
                vertices[2] = new Vector2(7.96f, 12);
                vertices[3] = new Vector2(6.108f, 12.808f);
                fixture1Shape.set(vertices);
                body.createFixture(fixture1Shape, 0.0f);
                fixture1Shape.delete();

                fixture2Shape = new PolygonShape();
                vertices = new Vector2[4];
                // Slab 16.52 wide (-8.26 to 8.26), again 0.3 beyond the cap base on each side.
                vertices[0] = new Vector2(-8.26f, 12);
                vertices[1] = new Vector2(-8.26f, 11.75f);
                vertices[2] = new Vector2(8.26f, 11.75f);
                vertices[3] = new Vector2(8.26f, 12);
                fixture2Shape.set(vertices);
                body.createFixture(fixture2Shape, 0.0f);
                fixture2Shape.delete();

                fixture3Shape = new PolygonShape();
                vertices = new Vector2[4];
                vertices[0] = new Vector2(-7.96f, 11.75f);
                vertices[1] = new Vector2(-7.46f, 11.5f);
                vertices[2] = new Vector2(7.46f, 11.5f);
                vertices[3] = new Vector2(7.96f, 11.75f);
                fixture3Shape.set(vertices);
                body.createFixture(fixture3Shape, 0.0f);
                fixture3Shape.delete();

                vertices = new Vector2[4];
                // Shaft 14.92 wide, the same width as in cases 1 and 2.
                vertices[0] = new Vector2(-7.46f, 11.5f);
                vertices[1] = new Vector2(-7.46f, 0);
                vertices[2] = new Vector2(7.46f, 0);
                vertices[3] = new Vector2(7.46f, 11.5f);
                polygonShape = new PolygonShape();
                polygonShape.set(vertices);
                body.createFixture(polygonShape, 0.0f);
                polygonShape.delete();
                break;
            default:
                // Frame 0 and any value other than 1, 2 or 3 build two towers on one body, mirror
                // images about x 0. Neither has the small top block. Their caps are 1.191 tall
                // (18.5 to 19.691) rather than 0.808, and each tower is four fixtures.
                bodyDef = new BodyDef();
                bodyDef.type = BodyDef.BodyType.StaticBody;
                bodyDef.position.set(0, 0);
                body = world.createBody(bodyDef);

                vertices = new Vector2[4];
                // Left tower, top down: cap 15.973 wide at its base (-28.482 to -12.509), slab
                // 16.573 wide, band, then a 14.973-wide shaft from -27.982 to -13.009.
                vertices[0] = new Vector2(-24.667f, 19.691f);
                vertices[1] = new Vector2(-28.482f, 18.5f);
                vertices[2] = new Vector2(-12.509f, 18.5f);
                vertices[3] = new Vector2(-16.312f, 19.691f);
                fixture1Shape = new PolygonShape();
                fixture1Shape.set(vertices);
                body.createFixture(fixture1Shape, 0.0f);
                fixture1Shape.delete();

                fixture1Shape = new PolygonShape();
                vertices = new Vector2[4];
                vertices[0] = new Vector2(-28.782f, 18.5f);
                vertices[1] = new Vector2(-28.782f, 18.25f);
                vertices[2] = new Vector2(-12.209f, 18.25f);
                vertices[3] = new Vector2(-12.209f, 18.5f);
                fixture1Shape.set(vertices);
                body.createFixture(fixture1Shape, 0.0f);
                fixture1Shape.delete();

                fixture2Shape = new PolygonShape();
                vertices = new Vector2[4];
                vertices[0] = new Vector2(-28.482f, 18.25f);
                vertices[1] = new Vector2(-27.982f, 18);
                vertices[2] = new Vector2(-13.209f, 18);
                vertices[3] = new Vector2(-12.509f, 18.25f);
                fixture2Shape.set(vertices);
                body.createFixture(fixture2Shape, 0.0f);
                fixture2Shape.delete();

                fixture3Shape = new PolygonShape();
                vertices = new Vector2[4];
                vertices[0] = new Vector2(-27.982f, 18);
                vertices[1] = new Vector2(-27.982f, 0);
                vertices[2] = new Vector2(-13.009f, 0);
                vertices[3] = new Vector2(-13.009f, 18);
                fixture3Shape.set(vertices);
                body.createFixture(fixture3Shape, 0.0f);
                fixture3Shape.delete();

                fixture1Shape = new PolygonShape();
                vertices = new Vector2[4];
                // Right tower: the same four pieces with every x negated, ending in the shaft at
                // 13.009 to 27.982.
                vertices[0] = new Vector2(16.312f, 19.691f);
                vertices[1] = new Vector2(12.509f, 18.5f);
                vertices[2] = new Vector2(28.482f, 18.5f);
                vertices[3] = new Vector2(24.667f, 19.691f);
                fixture1Shape.set(vertices);
                body.createFixture(fixture1Shape, 0.0f);
                fixture1Shape.delete();

                fixture1Shape = new PolygonShape();
                vertices = new Vector2[4];
                vertices[0] = new Vector2(12.209f, 18.5f);
                vertices[1] = new Vector2(12.209f, 18.25f);
                vertices[2] = new Vector2(28.782f, 18.25f);
                vertices[3] = new Vector2(28.782f, 18.5f);
                fixture1Shape.set(vertices);
                body.createFixture(fixture1Shape, 0.0f);
                fixture1Shape.delete();

                fixture2Shape = new PolygonShape();
                vertices = new Vector2[4];
                vertices[0] = new Vector2(12.509f, 18.25f);
                vertices[1] = new Vector2(13.209f, 18);
                vertices[2] = new Vector2(27.982f, 18);
                vertices[3] = new Vector2(28.482f, 18.25f);
                fixture2Shape.set(vertices);
                body.createFixture(fixture2Shape, 0.0f);
                fixture2Shape.delete();

                vertices = new Vector2[4];
                vertices[0] = new Vector2(13.009f, 18);
                vertices[1] = new Vector2(13.009f, 0);
                vertices[2] = new Vector2(27.982f, 0);
                vertices[3] = new Vector2(27.982f, 18);
                polygonShape = new PolygonShape();
                polygonShape.set(vertices);
                body.createFixture(polygonShape, 0.0f);
                polygonShape.delete();
                break;
        }

        // For the default frames, the ground-level gap between the two shafts runs from x -13.009
        // to 13.009, 26.018 wide.
        return body;
    }
}
