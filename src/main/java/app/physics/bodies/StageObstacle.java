/*
 * Builds and draws a static stage obstacle for the physics world. createBody makes a body at the
 * origin from edge, polygon and chain fixtures chosen by a type index, and stores the bounds it
 * used in the offset fields. Rendering runs loadFrame, then draw, which paints a full-screen level
 * background, then the obstacle mesh, then the one linked part picked by partIndex. setParts must
 * run before loadFrame, draw, the part getters, isTouching or isActive, because all of them read
 * parts without a null check. aspectRatio and inverseAspectRatio are set from outside; they drive
 * the background scale and the choice between portrait and landscape part offsets, while
 * isTouching compares a bike's position with the current part's pivot.
 */
package app.physics.bodies;

import static android.opengl.GLES10.*;

import android.opengl.GLES11;

import app.game.AssetLoader;
import app.game.GameEngine;
import com.solnolio.math.Vector2;
import com.solnolio.physics.Body;
import com.solnolio.physics.BodyDef;
import com.solnolio.physics.BodyDef.BodyType;
import com.solnolio.physics.ChainShape;
import com.solnolio.physics.EdgeShape;
import com.solnolio.physics.FixtureDef;
import com.solnolio.physics.PolygonShape;
import com.solnolio.physics.World;

/**
 * Extends PhysicsSprite and overrides the frame and type lookups, body creation, frame loading and
 * drawing; frameIndex, typeIndex, drawMode, indexCount and indexOffset come from the superclass.
 */
public final class StageObstacle extends PhysicsSprite
{
	/**
	 * Linked sprites that belong to this obstacle, set by setParts and read by loadFrame, draw,
	 * the part getters, isTouching and isActive, none of which check for null.
	 */
	public LinkedSprite[] parts;
	/**
	 * Index of the current part; setParts resets it to 0, and every reader indexes parts with it
	 * directly, so it must stay below parts.length.
	 */
	public int partIndex;
	/**
	 * Set to the length of the array given to setParts.
	 */
	public int partCount;
	
	/**
	 * Texture index of the level background; draw binds it for the full-screen quad, and setParts
	 * marks it in AssetLoader.texturesRequired unless it is -1.
	 */
	public int levelIndex;
	/**
	 * Screen ratios set from outside this class; an aspectRatio below 1 selects the portrait
	 * branch in draw and the portrait fields in the part getters, and inverseAspectRatio feeds the
	 * background scale.
	 */
	public float inverseAspectRatio;
	public float aspectRatio;
	
	/**
	 * Horizontal extent recorded by every body builder as rightOffset minus leftOffset, for
	 * example 16 - (-20) = 36 for the ramp.
	 */
	public float width;
	/**
	 * Height of the floor edge in body coordinates, 1 for the ramp layout and 0 for the others.
	 */
	public float centerOffset;
	/**
	 * Left and right x bounds and top and bottom y bounds of the edge box, written by whichever
	 * builder createBody picks and overwritten on the next call.
	 */
	public float rightOffset;
	public float leftOffset;
	public float topOffset;
	public float bottomOffset;
	
	// Constructor du StageObstacle...
	public StageObstacle(World pWorld, int pTypeIndex, int pFrameIndex)
	{
		// Only forwards to PhysicsSprite; parts stays null until setParts is called.
		super(pWorld, pTypeIndex, pFrameIndex);
	}
	
	/**
	 * Maps frameIndex to another frame number: 1 and 2 give 9, 3 and 4 give 23, 5 to 8 give 26,
	 * 27, 20 and 31, and any other value, 0 or negatives included, falls through to 12.
	 */
	@Override
	public int getFrameIndex()
	{
		switch (frameIndex)
		{
			case 1:
			case 2:
				return 9;
			
			case 3:
			case 4:
				return 23;
			
			case 5:
				return 26;
								
			case 6:
				return 27;
			
			case 7:
				return 20;

			case 8:
				return 31;
		}
		
		return 12;
	}
	
	/**
	 * Also switches on frameIndex, not typeIndex; for example frameIndex 6 shares 31 with 5, and
	 * frameIndex 9 or -1 gets the fallback 19.
	 */
	@Override
	public int getTypeIndex()
	{
		switch (frameIndex)
		{
			case 1:
			case 2:
				return 8;
								
			case 3:
			case 4:
				return 28;
								
			case 5:
			case 6:
				return 31;
			
			case 7:
				return 25;
				
			case 8:
				return 37;
		}
		
		return 19;
	}
	
	/**
	 * Builds a static body at the origin whose shapes depend on pTypeIndex, and records the
	 * matching bounds in the offset fields. The usual edge layout is a floor from leftOffset to
	 * rightOffset at centerOffset, two walls from topOffset down to bottomOffset, and a ceiling at
	 * topOffset.
	 */
	@Override
	public Body createBody(World pWorld, int pTypeIndex)
	{
		Body lBody;
		EdgeShape lEdgeShape;
		PolygonShape lPolygonShape;
		
		switch (pTypeIndex)
		{
			// Type 0 gets the flat layout, a small closed box with a thin bar inside.
			case 0:
				lBody = createFlatBody(pWorld);
				break;
				
			case 2:
				lBody = createRampBody(pWorld);
				break;
				
			// Types 3 and 4 both use the plain pit box, 50 wide.
			case 3:
				lBody = createPitBody(pWorld);
				break;
				
			case 4:
				lBody = createPitBody(pWorld);
				break;
				
			case 5:
			{
				// Type 5 builds the plain four-edge box inline: 66 wide (33 - (-33)), floor at 0,
				// walls from 100 down to 4 below the floor.
				rightOffset = 33.0f;
				leftOffset = -33.0f;
				topOffset = 100.0f;
				bottomOffset = -4.0f;
				centerOffset = 0;
				width = rightOffset - leftOffset;
				
				BodyDef lBodyDef = new BodyDef();
				lBodyDef.type = BodyType.StaticBody;
				lBodyDef.position.set(0, 0);
				
				lBody = pWorld.createBody(lBodyDef);
				// One EdgeShape is reused here: set() resets it before each createFixture call,
				// and it is deleted only once, after the last fixture of the box has been made.
				lEdgeShape = new EdgeShape();
				lEdgeShape.set(new Vector2(leftOffset, centerOffset), new Vector2(rightOffset, centerOffset));
				lBody.createFixture(lEdgeShape, 0.0f);

				// Walls run from the ceiling down to bottomOffset, so they reach below the floor
				// line; here they end at y = -4 while the floor sits at 0.
				lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(leftOffset, bottomOffset));
				lBody.createFixture(lEdgeShape, 0.0f);
				
				lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(rightOffset, topOffset));
				lBody.createFixture(lEdgeShape, 0.0f);
				
				lEdgeShape.set(new Vector2(rightOffset, topOffset), new Vector2(rightOffset, bottomOffset));
				lBody.createFixture(lEdgeShape, 0.0f);
				
				lEdgeShape.delete();
			}
			break;
				
			case 6:
			{
				// Same layout as type 5, but 100 wide (50 - (-50)).
				rightOffset = 50.0f;
				leftOffset = -50.0f;
				topOffset = 100.0f;
				bottomOffset = -4.0f;
				centerOffset = 0;
				width = rightOffset - leftOffset;
				
				BodyDef lBodyDef = new BodyDef();
				lBodyDef.type = BodyType.StaticBody;
				lBodyDef.position.set(0, 0);
				
				lBody = pWorld.createBody(lBodyDef);
				lEdgeShape = new EdgeShape();
				lEdgeShape.set(new Vector2(leftOffset, centerOffset), new Vector2(rightOffset, centerOffset));
				lBody.createFixture(lEdgeShape, 0.0f);

				lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(leftOffset, bottomOffset));
				lBody.createFixture(lEdgeShape, 0.0f);
				
				lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(rightOffset, topOffset));
				lBody.createFixture(lEdgeShape, 0.0f);
				
				lEdgeShape.set(new Vector2(rightOffset, topOffset), new Vector2(rightOffset, bottomOffset));
				lBody.createFixture(lEdgeShape, 0.0f);
				
				lEdgeShape.delete();
			}
			break;
				
			case 7:
				lBody = createTrapBody(pWorld);
				break;
				
			case 8:
			{
				// Type 8 is the widest box, 200 wide and 150 tall, followed by a series of chain
				// loops placed along its floor.
				rightOffset = 100.0f;
				leftOffset = -100f;
				topOffset = 150.0f;
				bottomOffset = -5.0f;
				centerOffset = 0;
				width = rightOffset - leftOffset;
				
				BodyDef lBodyDef = new BodyDef();
				lBodyDef.type = BodyType.StaticBody;
				lBodyDef.position.set(0, 0);
				
				lBody = pWorld.createBody(lBodyDef);
				lEdgeShape = new EdgeShape();
				
				// Only the floor edge goes through this FixtureDef, which gives it friction 0.01;
				// the wall and ceiling edges use the density-only createFixture overload.
				FixtureDef lFixtureDef = new FixtureDef();
				lFixtureDef.density = 0.0f;
				lFixtureDef.friction = 0.01f;
				lFixtureDef.restitution = 0.0f;
				lFixtureDef.shape = lEdgeShape;

				lEdgeShape.set(new Vector2(leftOffset, centerOffset), new Vector2(rightOffset, centerOffset));
				lBody.createFixture(lFixtureDef);
				
				lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(leftOffset, bottomOffset));
				lBody.createFixture(lEdgeShape, 0.0f);
				
				lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(rightOffset, topOffset));
				lBody.createFixture(lEdgeShape, 0.0f);
				
				lEdgeShape.set(new Vector2(rightOffset, topOffset), new Vector2(rightOffset, bottomOffset));
				lBody.createFixture(lEdgeShape, 0.0f);
				
				// The edge shape is no longer needed here, because every fixture after this point
				// is a ChainShape loop.
				lEdgeShape.delete();
				
				// Each chain below follows the same steps: fill a vertex array, call createLoop,
				// which joins the last vertex back to the first, attach it with density 0, then
				// delete the shape.
				Vector2[] lRightRamp = new Vector2[4];
				// A slab 0.5 high on the floor, spanning x from about -99.4 to -78.8.
				lRightRamp[0] = new Vector2(-78.794876f, 0.0f);
				lRightRamp[1] = new Vector2(-78.794876f, 0.5f);
				lRightRamp[2] = new Vector2(-99.38889f, 0.5f);
				lRightRamp[3] = new Vector2(-99.38889f, 0.0f);

				ChainShape lRightRampShape = new ChainShape();
				lRightRampShape.createLoop(lRightRamp);
				lBody.createFixture(lRightRampShape, 0.0f);
				lRightRampShape.delete();

				Vector2[] lLeftRamp = new Vector2[4];
				// Another slab 0.5 high, from x about 68.8 to 99.4; it is about 30.6 wide, against
				// 20.6 for the first.
				lLeftRamp[0] = new Vector2(99.38889f, 0.0f);
				lLeftRamp[1] = new Vector2(99.38889f, 0.5f);
				lLeftRamp[2] = new Vector2(68.78787f, 0.5f);
				lLeftRamp[3] = new Vector2(68.78787f, 0.0f);

				ChainShape lLeftRampShape = new ChainShape();
				lLeftRampShape.createLoop(lLeftRamp);
				lBody.createFixture(lLeftRampShape, 0.0f);
				lLeftRampShape.delete();

				Vector2[] lFloor1 = new Vector2[4];
				// A strip 0.3 high between x about -67.5 and -58.9.
				lFloor1[0] = new Vector2(-58.912464f, 0.0f);
				lFloor1[1] = new Vector2(-58.965916f, 0.3000002f);
				lFloor1[2] = new Vector2(-67.46904f, 0.3000002f);
				lFloor1[3] = new Vector2(-67.488846f, 0.0f);

				ChainShape lFloor1Shape = new ChainShape();
				lFloor1Shape.createLoop(lFloor1);
				lBody.createFixture(lFloor1Shape, 0.0f);
				lFloor1Shape.delete();

				// A 77-point outline that starts and ends on the floor at x about -33.1 and -51.0
				// and rises to about 42.5; as a loop, its end points are joined along the floor.
				Vector2[] lLeftTunnel = new Vector2[77];
				lLeftTunnel[0] = new Vector2(-33.058838f, 0);
				lLeftTunnel[1] = new Vector2(-33.020626f, 1.3432862f);
				lLeftTunnel[2] = new Vector2(-32.88165f, 2.7323377f);
				lLeftTunnel[3] = new Vector2(-32.640007f, 4.1741366f);
				lLeftTunnel[4] = new Vector2(-32.303215f, 5.6650453f);
				lLeftTunnel[5] = new Vector2(-31.880459f, 7.2011595f);
				lLeftTunnel[6] = new Vector2(-31.382421f, 8.778267f);
				lLeftTunnel[7] = new Vector2(-30.820919f, 10.391861f);
				lLeftTunnel[8] = new Vector2(-30.20872f, 12.037189f);
				lLeftTunnel[9] = new Vector2(-29.557035f, 13.714012f);
				lLeftTunnel[10] = new Vector2(-28.893972f, 15.441924f);
				lLeftTunnel[11] = new Vector2(-28.281086f, 17.219667f);
				lLeftTunnel[12] = new Vector2(-27.605568f, 19.03184f);
				lLeftTunnel[13] = new Vector2(-26.871304f, 20.85967f);
				lLeftTunnel[14] = new Vector2(-26.111158f, 22.686783f);
				lLeftTunnel[15] = new Vector2(-25.363165f, 24.499561f);
				lLeftTunnel[16] = new Vector2(-24.661777f, 26.28682f);
				lLeftTunnel[17] = new Vector2(-24.036158f, 28.042347f);
				lLeftTunnel[18] = new Vector2(-23.508287f, 29.762093f);
				lLeftTunnel[19] = new Vector2(-23.086212f, 31.44631f);
				lLeftTunnel[20] = new Vector2(-24.617184f, 31.436117f);
				lLeftTunnel[21] = new Vector2(-26.244902f, 31.305717f);
				lLeftTunnel[22] = new Vector2(-27.963633f, 31.097044f);
				lLeftTunnel[23] = new Vector2(-28.704515f, 31.013052f);
				lLeftTunnel[24] = new Vector2(-29.782135f, 30.892921f);
				lLeftTunnel[25] = new Vector2(-29.283484f, 32.830452f);
				lLeftTunnel[26] = new Vector2(-29.143913f, 33.380344f);
				lLeftTunnel[27] = new Vector2(-28.791815f, 34.783348f);
				lLeftTunnel[28] = new Vector2(-28.249987f, 36.823612f);
				lLeftTunnel[29] = new Vector2(-27.730461f, 38.836773f);
				lLeftTunnel[30] = new Vector2(-27.282913f, 40.749252f);
				lLeftTunnel[31] = new Vector2(-26.929087f, 42.529667f);
				lLeftTunnel[32] = new Vector2(-28.806847f, 42.368717f);
				lLeftTunnel[33] = new Vector2(-28.893595f, 42.36365f);
				lLeftTunnel[34] = new Vector2(-30.940186f, 42.346897f);
				lLeftTunnel[35] = new Vector2(-33.105175f, 42.279266f);
				lLeftTunnel[36] = new Vector2(-34.410614f, 42.17507f);
				lLeftTunnel[37] = new Vector2(-35.368557f, 42.121063f);
				lLeftTunnel[38] = new Vector2(-37.77165f, 41.891994f);
				lLeftTunnel[39] = new Vector2(-39.86911f, 41.148525f);
				lLeftTunnel[40] = new Vector2(-40.387844f, 41.10187f);
				lLeftTunnel[41] = new Vector2(-40.67219f, 39.290047f);
				lLeftTunnel[42] = new Vector2(-40.81509f, 37.38387f);
				lLeftTunnel[43] = new Vector2(-41.01883f, 35.424767f);
				lLeftTunnel[44] = new Vector2(-41.574314f, 33.461384f);
				lLeftTunnel[45] = new Vector2(-42.164787f, 31.595129f);
				lLeftTunnel[46] = new Vector2(-42.486256f, 29.661001f);
				lLeftTunnel[47] = new Vector2(-42.883972f, 29.525887f);
				lLeftTunnel[48] = new Vector2(-44.693436f, 28.6244f);
				lLeftTunnel[49] = new Vector2(-46.118984f, 27.927053f);
				lLeftTunnel[50] = new Vector2(-47.070263f, 27.510004f);
				lLeftTunnel[51] = new Vector2(-49.318977f, 27.468601f);
				lLeftTunnel[52] = new Vector2(-51.40731f, 27.415554f);
				lLeftTunnel[53] = new Vector2(-52.251865f, 27.26574f);
				lLeftTunnel[54] = new Vector2(-53.36733f, 27.047771f);
				lLeftTunnel[55] = new Vector2(-55.21174f, 26.691252f);
				lLeftTunnel[56] = new Vector2(-55.33207f, 25.266254f);
				lLeftTunnel[57] = new Vector2(-55.34034f, 23.853788f);
				lLeftTunnel[58] = new Vector2(-55.23182f, 22.45102f);
				lLeftTunnel[59] = new Vector2(-55.021465f, 21.049736f);
				lLeftTunnel[60] = new Vector2(-54.78143f, 19.909698f);
				lLeftTunnel[61] = new Vector2(-54.726673f, 19.642553f);
				lLeftTunnel[62] = new Vector2(-54.375637f, 18.224972f);
				lLeftTunnel[63] = new Vector2(-53.9815f, 16.784035f);
				lLeftTunnel[64] = new Vector2(-53.565212f, 15.313237f);
				lLeftTunnel[65] = new Vector2(-53.13882f, 13.810741f);
				lLeftTunnel[66] = new Vector2(-52.732315f, 12.297843f);
				lLeftTunnel[67] = new Vector2(-52.467148f, 11.189436f);
				lLeftTunnel[68] = new Vector2(-52.37749f, 10.806075f);
				lLeftTunnel[69] = new Vector2(-52.064785f, 9.382128f);
				lLeftTunnel[70] = new Vector2(-51.79761f, 8.027029f);
				lLeftTunnel[71] = new Vector2(-51.566082f, 6.6879854f);
				lLeftTunnel[72] = new Vector2(-51.365246f, 5.350421f);
				lLeftTunnel[73] = new Vector2(-51.20018f, 4.012858f);
				lLeftTunnel[74] = new Vector2(-51.07704f, 2.6752937f);
				lLeftTunnel[75] = new Vector2(-51.000813f, 1.3377299f);
				lLeftTunnel[76] = new Vector2(-50.97502f, 0.0f);

				ChainShape lLeftTunnelShape = new ChainShape();
				lLeftTunnelShape.createLoop(lLeftTunnel);
				lBody.createFixture(lLeftTunnelShape, 0.0f);
				lLeftTunnelShape.delete();

				// A 67-point outline whose base runs from x about -6.1 to -17.2 and whose top
				// peaks near y 19.0 around x 0.
				Vector2[] lLeftTunnelBottom = new Vector2[67];
				lLeftTunnelBottom[0] = new Vector2(-6.146137f, 0.0f);
				lLeftTunnelBottom[1] = new Vector2(-6.146684f, 0.8421049f);
				lLeftTunnelBottom[2] = new Vector2(-6.148222f, 1.6842103f);
				lLeftTunnelBottom[3] = new Vector2(-6.1440907f, 2.528692f);
				lLeftTunnelBottom[4] = new Vector2(-6.1144366f, 2.7505875f);
				lLeftTunnelBottom[5] = new Vector2(-6.0183845f, 3.4180694f);
				lLeftTunnelBottom[6] = new Vector2(-5.7292004f, 4.36672f);
				lLeftTunnelBottom[7] = new Vector2(-5.2796392f, 5.3723483f);
				lLeftTunnelBottom[8] = new Vector2(-4.895447f, 6.050789f);
				lLeftTunnelBottom[9] = new Vector2(-4.675853f, 6.4295793f);
				lLeftTunnelBottom[10] = new Vector2(-3.9376974f, 7.52765f);
				lLeftTunnelBottom[11] = new Vector2(-3.5601149f, 8.032682f);
				lLeftTunnelBottom[12] = new Vector2(-3.1089272f, 8.653191f);
				lLeftTunnelBottom[13] = new Vector2(-2.2154427f, 9.789236f);
				lLeftTunnelBottom[14] = new Vector2(-2.1928027f, 9.816612f);
				lLeftTunnelBottom[15] = new Vector2(-1.3463407f, 10.904634f);
				lLeftTunnelBottom[16] = new Vector2(-0.79729754f, 11.606392f);
				lLeftTunnelBottom[17] = new Vector2(-0.7187582f, 12.010176f);
				lLeftTunnelBottom[18] = new Vector2(-0.514907f, 13.08953f);
				lLeftTunnelBottom[19] = new Vector2(-0.3316813f, 14.15119f);
				lLeftTunnelBottom[20] = new Vector2(-0.18028861f, 15.189772f);
				lLeftTunnelBottom[21] = new Vector2(-0.06799096f, 16.198961f);
				lLeftTunnelBottom[22] = new Vector2(-0.05440516f, 16.384237f);
				lLeftTunnelBottom[23] = new Vector2(0.00073847175f, 17.162735f);
				lLeftTunnelBottom[24] = new Vector2(0.02852121f, 18.083185f);
				lLeftTunnelBottom[25] = new Vector2(0.018458664f, 18.956446f);
				lLeftTunnelBottom[26] = new Vector2(-1.0587299f, 18.84582f);
				lLeftTunnelBottom[27] = new Vector2(-2.2019758f, 18.674532f);
				lLeftTunnelBottom[28] = new Vector2(-2.5725656f, 18.60711f);
				lLeftTunnelBottom[29] = new Vector2(-3.4176989f, 18.445637f);
				lLeftTunnelBottom[30] = new Vector2(-4.7049828f, 18.1822f);
				lLeftTunnelBottom[31] = new Vector2(-6.055828f, 17.900284f);
				lLeftTunnelBottom[32] = new Vector2(-7.4552116f, 17.609158f);
				lLeftTunnelBottom[33] = new Vector2(-8.8801775f, 17.315147f);
				lLeftTunnelBottom[34] = new Vector2(-9.280795f, 17.230595f);
				lLeftTunnelBottom[35] = new Vector2(-10.31458f, 17.007519f);
				lLeftTunnelBottom[36] = new Vector2(-11.716005f, 16.70414f);
				lLeftTunnelBottom[37] = new Vector2(-13.020218f, 16.430159f);
				lLeftTunnelBottom[38] = new Vector2(-14.167304f, 16.22633f);
				lLeftTunnelBottom[39] = new Vector2(-14.830999f, 16.155243f);
				lLeftTunnelBottom[40] = new Vector2(-15.178753f, 16.123346f);
				lLeftTunnelBottom[41] = new Vector2(-16.082336f, 16.124607f);
				lLeftTunnelBottom[42] = new Vector2(-16.722242f, 16.18772f);
				lLeftTunnelBottom[43] = new Vector2(-16.92505f, 16.213314f);
				lLeftTunnelBottom[44] = new Vector2(-17.772896f, 16.309267f);
				lLeftTunnelBottom[45] = new Vector2(-18.30264f, 16.355503f);
				lLeftTunnelBottom[46] = new Vector2(-18.664364f, 16.390581f);
				lLeftTunnelBottom[47] = new Vector2(-18.620201f, 15.537863f);
				lLeftTunnelBottom[48] = new Vector2(-18.597029f, 14.670367f);
				lLeftTunnelBottom[49] = new Vector2(-18.592545f, 13.790228f);
				lLeftTunnelBottom[50] = new Vector2(-18.600534f, 12.899926f);
				lLeftTunnelBottom[51] = new Vector2(-18.611307f, 12.002392f);
				lLeftTunnelBottom[52] = new Vector2(-18.611523f, 11.876546f);
				lLeftTunnelBottom[53] = new Vector2(-18.610989f, 11.103057f);
				lLeftTunnelBottom[54] = new Vector2(-18.585129f, 10.206923f);
				lLeftTunnelBottom[55] = new Vector2(-18.516064f, 9.318354f);
				lLeftTunnelBottom[56] = new Vector2(-18.39084f, 8.44174f);
				lLeftTunnelBottom[57] = new Vector2(-18.21111f, 7.5814314f);
				lLeftTunnelBottom[58] = new Vector2(-18.02468f, 6.736842f);
				lLeftTunnelBottom[59] = new Vector2(-17.848503f, 5.894737f);
				lLeftTunnelBottom[60] = new Vector2(-17.68593f, 5.0526314f);
				lLeftTunnelBottom[61] = new Vector2(-17.540867f, 4.210526f);
				lLeftTunnelBottom[62] = new Vector2(-17.416817f, 3.3684206f);
				lLeftTunnelBottom[63] = new Vector2(-17.316868f, 2.5263157f);
				lLeftTunnelBottom[64] = new Vector2(-17.243542f, 1.6842103f);
				lLeftTunnelBottom[65] = new Vector2(-17.198761f, 0.8421049f);
				lLeftTunnelBottom[66] = new Vector2(-17.1837f, 0.0f);

				ChainShape lLeftTunnelBottomShape = new ChainShape();
				lLeftTunnelBottomShape.createLoop(lLeftTunnelBottom);
				lBody.createFixture(lLeftTunnelBottomShape, 0.0f);
				lLeftTunnelBottomShape.delete();

				Vector2[] lLeftTunnelBottom2 = new Vector2[4];
				// A thin strip 0.3 high from x about 0.9 to 6.0.
				lLeftTunnelBottom2[0] = new Vector2(6.009175f, 0.0f);
				lLeftTunnelBottom2[1] = new Vector2(6.0033154f, 0.3000002f);
				lLeftTunnelBottom2[2] = new Vector2(0.92609644f, 0.3000002f);
				lLeftTunnelBottom2[3] = new Vector2(0.91010094f, 0.0f);
				
				ChainShape lLeftTunnelBottomShape2 = new ChainShape();
				lLeftTunnelBottomShape2.createLoop(lLeftTunnelBottom2);
				lBody.createFixture(lLeftTunnelBottomShape2, 0.0f);
				lLeftTunnelBottomShape2.delete();
				
				Vector2[] lLeftTunnelBottom3 = new Vector2[39];
				// A 39-point outline whose base runs from x about 8.1 to 21.6 and whose top
				// reaches about 9.6.
				lLeftTunnelBottom3[0] = new Vector2(21.629164f, 0.0f);
				lLeftTunnelBottom3[1] = new Vector2(21.77454f, 1.276607f);
				lLeftTunnelBottom3[2] = new Vector2(22.056055f, 2.3810487f);
				lLeftTunnelBottom3[3] = new Vector2(22.403992f, 3.290925f);
				lLeftTunnelBottom3[4] = new Vector2(22.766727f, 4.035495f);
				lLeftTunnelBottom3[5] = new Vector2(23.039059f, 4.745666f);
				lLeftTunnelBottom3[6] = new Vector2(23.149317f, 5.519926f);
				lLeftTunnelBottom3[7] = new Vector2(23.165154f, 6.3751974f);
				lLeftTunnelBottom3[8] = new Vector2(22.238205f, 6.330204f);
				lLeftTunnelBottom3[9] = new Vector2(20.72185f, 6.4782653f);
				lLeftTunnelBottom3[10] = new Vector2(19.208326f, 6.56241f);
				lLeftTunnelBottom3[11] = new Vector2(19.147554f, 6.561419f);
				lLeftTunnelBottom3[12] = new Vector2(18.018705f, 6.417533f);
				lLeftTunnelBottom3[13] = new Vector2(17.77387f, 6.3692093f);
				lLeftTunnelBottom3[14] = new Vector2(18.19707f, 7.560654f);
				lLeftTunnelBottom3[15] = new Vector2(18.43453f, 8.620292f);
				lLeftTunnelBottom3[16] = new Vector2(18.490898f, 9.572114f);
				lLeftTunnelBottom3[17] = new Vector2(17.524223f, 9.430603f);
				lLeftTunnelBottom3[18] = new Vector2(15.779465f, 9.061623f);
				lLeftTunnelBottom3[19] = new Vector2(13.990304f, 8.615974f);
				lLeftTunnelBottom3[20] = new Vector2(13.949607f, 8.605887f);
				lLeftTunnelBottom3[21] = new Vector2(12.303312f, 8.214953f);
				lLeftTunnelBottom3[22] = new Vector2(12.228601f, 8.199599f);
				lLeftTunnelBottom3[23] = new Vector2(10.825314f, 7.982746f);
				lLeftTunnelBottom3[24] = new Vector2(10.729383f, 7.9759007f);
				lLeftTunnelBottom3[25] = new Vector2(9.602175f, 7.9504175f);
				lLeftTunnelBottom3[26] = new Vector2(9.322184f, 7.9458733f);
				lLeftTunnelBottom3[27] = new Vector2(8.356703f, 7.932605f);
				lLeftTunnelBottom3[28] = new Vector2(7.9335055f, 7.928475f);
				lLeftTunnelBottom3[29] = new Vector2(7.1469755f, 7.922944f);
				lLeftTunnelBottom3[30] = new Vector2(7.1189537f, 7.0370374f);
				lLeftTunnelBottom3[31] = new Vector2(7.0984917f, 6.15622f);
				lLeftTunnelBottom3[32] = new Vector2(7.167675f, 5.2790184f);
				lLeftTunnelBottom3[33] = new Vector2(7.303944f, 4.4037695f);
				lLeftTunnelBottom3[34] = new Vector2(7.484007f, 3.5287957f);
				lLeftTunnelBottom3[35] = new Vector2(7.685498f, 2.6524174f);
				lLeftTunnelBottom3[36] = new Vector2(7.8851175f, 1.7729431f);
				lLeftTunnelBottom3[37] = new Vector2(8.041357f, 0.88867027f);
				lLeftTunnelBottom3[38] = new Vector2(8.108158f, 0.0f);

				ChainShape lLeftTunnelBottomShape3 = new ChainShape();
				lLeftTunnelBottomShape3.createLoop(lLeftTunnelBottom3);
				lBody.createFixture(lLeftTunnelBottomShape3, 0.0f);
				lLeftTunnelBottomShape3.delete();

				Vector2[] lLeftTunnelBottom4 = new Vector2[16];
				// A low 16-point block, about 3.4 high, between x 26.2 and 34.5.
				lLeftTunnelBottom4[0] = new Vector2(34.223885f, 0.0f);
				lLeftTunnelBottom4[1] = new Vector2(34.39305f, 0.63043153f);
				lLeftTunnelBottom4[2] = new Vector2(34.453434f, 1.5111455f);
				lLeftTunnelBottom4[3] = new Vector2(34.474834f, 2.3941257f);
				lLeftTunnelBottom4[4] = new Vector2(34.511654f, 3.2808228f);
				lLeftTunnelBottom4[5] = new Vector2(34.204487f, 3.2816143f);
				lLeftTunnelBottom4[6] = new Vector2(33.46882f, 3.284722f);
				lLeftTunnelBottom4[7] = new Vector2(32.478134f, 3.246692f);
				lLeftTunnelBottom4[8] = new Vector2(31.499743f, 3.232062f);
				lLeftTunnelBottom4[9] = new Vector2(30.486736f, 3.3092449f);
				lLeftTunnelBottom4[10] = new Vector2(30.428322f, 3.3144908f);
				lLeftTunnelBottom4[11] = new Vector2(29.438545f, 3.385534f);
				lLeftTunnelBottom4[12] = new Vector2(28.368153f, 3.3756542f);
				lLeftTunnelBottom4[13] = new Vector2(27.283287f, 3.3534594f);
				lLeftTunnelBottom4[14] = new Vector2(26.196537f, 3.384136f);
				lLeftTunnelBottom4[15] = new Vector2(26.196537f, 0.0f);

				ChainShape lLeftTunnelBottomShape4 = new ChainShape();
				lLeftTunnelBottomShape4.createLoop(lLeftTunnelBottom4);
				lBody.createFixture(lLeftTunnelBottomShape4, 0.0f);
				lLeftTunnelBottomShape4.delete();

				Vector2[] lLeftTunnelBottom5 = new Vector2[9];
				// A sliver about 0.3 high between x 35.9 and 39.6.
				lLeftTunnelBottom5[0] = new Vector2(39.58298f, 0.0f);
				lLeftTunnelBottom5[1] = new Vector2(39.581913f, 0.2101331f);
				lLeftTunnelBottom5[2] = new Vector2(39.023132f, 0.25816858f);
				lLeftTunnelBottom5[3] = new Vector2(38.997623f, 0.2594856f);
				lLeftTunnelBottom5[4] = new Vector2(38.565437f, 0.2876843f);
				lLeftTunnelBottom5[5] = new Vector2(38.52224f, 0.28842017f);
				lLeftTunnelBottom5[6] = new Vector2(37.88935f, 0.3000002f);
				lLeftTunnelBottom5[7] = new Vector2(35.950256f, 0.3000002f);
				lLeftTunnelBottom5[8] = new Vector2(35.939304f, 0.0f);

				ChainShape lLeftTunnelBottomShape5 = new ChainShape();
				lLeftTunnelBottomShape5.createLoop(lLeftTunnelBottom5);
				lBody.createFixture(lLeftTunnelBottomShape5, 0.0f);
				lLeftTunnelBottomShape5.delete();

				Vector2[] lLeftTunnelTop = new Vector2[20];
				// Outline from x about 44.8 to 56.4 whose highest point, 7.9, sits at the right
				// edge; it gets its own FixtureDef with friction 0, unlike the chains around it,
				// which use the density-only overload.
				lLeftTunnelTop[0] = new Vector2(56.390568f, 0.0f);
				lLeftTunnelTop[1] = new Vector2(56.390568f, 7.9004035f);
				lLeftTunnelTop[2] = new Vector2(54.634373f, 6.4628205f);
				lLeftTunnelTop[3] = new Vector2(54.52729f, 6.376052f);
				lLeftTunnelTop[4] = new Vector2(52.80726f, 5.363604f);
				lLeftTunnelTop[5] = new Vector2(52.58733f, 5.2610044f);
				lLeftTunnelTop[6] = new Vector2(51.018444f, 4.594095f);
				lLeftTunnelTop[7] = new Vector2(50.707188f, 4.47994f);
				lLeftTunnelTop[8] = new Vector2(49.364914f, 4.1166863f);
				lLeftTunnelTop[9] = new Vector2(49.110638f, 4.070549f);
				lLeftTunnelTop[10] = new Vector2(47.795956f, 3.8916605f);
				lLeftTunnelTop[11] = new Vector2(47.673077f, 3.8825436f);
				lLeftTunnelTop[12] = new Vector2(45.925816f, 4.044907f);
				lLeftTunnelTop[13] = new Vector2(45.759193f, 4.0679636f);
				lLeftTunnelTop[14] = new Vector2(44.273674f, 4.3295197f);
				lLeftTunnelTop[15] = new Vector2(44.522453f, 3.179505f);
				lLeftTunnelTop[16] = new Vector2(44.79948f, 2.1269004f);
				lLeftTunnelTop[17] = new Vector2(44.96513f, 1.2386212f);
				lLeftTunnelTop[18] = new Vector2(44.969345f, 0.4713413f);
				lLeftTunnelTop[19] = new Vector2(44.8474f, 0.0f);

				ChainShape lLeftTunnelTopShape = new ChainShape();
				lLeftTunnelTopShape.createLoop(lLeftTunnelTop);
				
				FixtureDef lLeftTunnelTopFixtureDef = new FixtureDef();
				lLeftTunnelTopFixtureDef.shape = lLeftTunnelTopShape;
				lLeftTunnelTopFixtureDef.density = 0.0f;
				lLeftTunnelTopFixtureDef.friction = 0.0f;
				lLeftTunnelTopFixtureDef.restitution = 0.0f;
				
				lBody.createFixture(lLeftTunnelTopFixtureDef);
				lLeftTunnelTopShape.delete();
				
				Vector2[] lLeftTunnelTop2 = new Vector2[37];
				// 37 points; the last two, (56.39, 7.90) and (56.39, 0), repeat the first two of
				// the previous loop, so the two outlines share that vertical edge.
				lLeftTunnelTop2[0] = new Vector2(65.193535f, 0.0f);
				lLeftTunnelTop2[1] = new Vector2(65.36297f, 0.59122324f);
				lLeftTunnelTop2[2] = new Vector2(65.84338f, 2.0967453f);
				lLeftTunnelTop2[3] = new Vector2(66.38348f, 3.8210504f);
				lLeftTunnelTop2[4] = new Vector2(66.59104f, 5.536989f);
				lLeftTunnelTop2[5] = new Vector2(66.37186f, 6.702733f);
				lLeftTunnelTop2[6] = new Vector2(66.3417f, 7.0350304f);
				lLeftTunnelTop2[7] = new Vector2(66.14568f, 8.195696f);
				lLeftTunnelTop2[8] = new Vector2(65.26803f, 8.383016f);
				lLeftTunnelTop2[9] = new Vector2(64.576866f, 8.431673f);
				lLeftTunnelTop2[10] = new Vector2(64.669495f, 9.410154f);
				lLeftTunnelTop2[11] = new Vector2(64.95963f, 10.2926f);
				lLeftTunnelTop2[12] = new Vector2(65.385506f, 11.112238f);
				lLeftTunnelTop2[13] = new Vector2(65.778885f, 11.926286f);
				lLeftTunnelTop2[14] = new Vector2(66.12659f, 12.874155f);
				lLeftTunnelTop2[15] = new Vector2(66.578896f, 14.047079f);
				lLeftTunnelTop2[16] = new Vector2(66.77481f, 15.252162f);
				lLeftTunnelTop2[17] = new Vector2(66.69532f, 16.333586f);
				lLeftTunnelTop2[18] = new Vector2(65.058395f, 16.618523f);
				lLeftTunnelTop2[19] = new Vector2(64.98818f, 16.627022f);
				lLeftTunnelTop2[20] = new Vector2(62.833744f, 16.71186f);
				lLeftTunnelTop2[21] = new Vector2(62.49032f, 16.679943f);
				lLeftTunnelTop2[22] = new Vector2(61.072014f, 16.632362f);
				lLeftTunnelTop2[23] = new Vector2(59.426083f, 16.587067f);
				lLeftTunnelTop2[24] = new Vector2(59.64013f, 15.541226f);
				lLeftTunnelTop2[25] = new Vector2(59.88329f, 14.348469f);
				lLeftTunnelTop2[26] = new Vector2(59.784843f, 13.177123f);
				lLeftTunnelTop2[27] = new Vector2(59.572437f, 12.180115f);
				lLeftTunnelTop2[28] = new Vector2(59.57511f, 11.307669f);
				lLeftTunnelTop2[29] = new Vector2(59.65072f, 10.425399f);
				lLeftTunnelTop2[30] = new Vector2(59.722862f, 9.474506f);
				lLeftTunnelTop2[31] = new Vector2(59.7923f, 8.432643f);
				lLeftTunnelTop2[32] = new Vector2(59.24925f, 8.392497f);
				lLeftTunnelTop2[33] = new Vector2(58.271587f, 8.303618f);
				lLeftTunnelTop2[34] = new Vector2(56.63402f, 8.000952f);
				lLeftTunnelTop2[35] = new Vector2(56.390568f, 7.9004035f);
				lLeftTunnelTop2[36] = new Vector2(56.390568f, 0.0f);

				ChainShape lLeftTunnelTopShape2 = new ChainShape();
				lLeftTunnelTopShape2.createLoop(lLeftTunnelTop2);
				lBody.createFixture(lLeftTunnelTopShape2, 0.0f);
				lLeftTunnelTopShape2.delete();
			}
			break;
			
			// Type 1, and any index without its own case, takes this branch, which repeats
			// createRampBody step by step: a box 36 wide with the floor at y 1.
			case 1:
			default:
				rightOffset = 16.0f;
				leftOffset = -20.0f;
				topOffset = 100.0f;
				bottomOffset = -3.0f;
				centerOffset = 1.0f;
				width = rightOffset - leftOffset;

				BodyDef lBodyDef = new BodyDef();
				lBodyDef.type = BodyType.StaticBody;
				lBodyDef.position.set(0, 0);

				lBody = pWorld.createBody(lBodyDef);
				lEdgeShape = new EdgeShape();
				lEdgeShape.set(new Vector2(leftOffset, centerOffset), new Vector2(rightOffset, centerOffset));
				lBody.createFixture(lEdgeShape, 0.0f);

				lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(leftOffset, bottomOffset));
				lBody.createFixture(lEdgeShape, 0.0f);

				lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(rightOffset, topOffset));
				lBody.createFixture(lEdgeShape, 0.0f);

				lEdgeShape.set(new Vector2(rightOffset, topOffset), new Vector2(rightOffset, bottomOffset));
				lBody.createFixture(lEdgeShape, 0.0f);
				
				lEdgeShape.delete();

				Vector2[] lVertices = new Vector2[4];
				// A 1 by 0.5 block resting on the floor against the right wall: with rightOffset
				// 16 it spans x 15 to 16 and y 1 to 1.5.
				lVertices[0] = new Vector2(rightOffset - 1, 1.5f);
				lVertices[1] = new Vector2(rightOffset - 1, 1.0f);
				lVertices[2] = new Vector2(rightOffset, 1.0f);
				lVertices[3] = new Vector2(rightOffset, 1.5f);

				lPolygonShape = new PolygonShape();
				lPolygonShape.set(lVertices);
				
				lBody.createFixture(lPolygonShape, 0.0f);
				lPolygonShape.delete();
				
				break;
		}
		
		// lBody is assigned on every path because default catches all remaining indices.
		return lBody;
	}

	@Override
	public void loadFrame(boolean pUseVbo)
	{
		// Loads the obstacle's own frame first, then each linked part's frame with the same VBO
		// flag; if setParts has not run yet, the loop over a null parts throws.
		super.loadFrame(pUseVbo);
		
		for (LinkedSprite lPart : parts)
			lPart.loadFrame(pUseVbo);
	}
	
	// Dessine le fond du niveau en plein écran, puis le body et sa partie active...
	///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void draw(boolean pUseVbo)
	{
		// The background is drawn with identity modelview and projection matrices, so it covers
		// the screen regardless of the camera; both matrices are pushed here and popped after the
		// quad.
		glMatrixMode(GL_MODELVIEW);
		glPushMatrix();
		glLoadIdentity();

		glMatrixMode(GL_PROJECTION);
		glPushMatrix();
		glLoadIdentity();

		if (GameEngine.useLighting)
			glDisable(GL_LIGHTING);

		// With depth testing off, the background quad neither tests nor writes depth, so the
		// obstacle and part drawn afterwards are not hidden behind it.
		glDisable(GL_DEPTH_TEST);
		
		AssetLoader.bindTexture(levelIndex);
				
		// When aspectRatio is below 1, inverseAspectRatio alone sets both the shift and the stretch.
		// Otherwise aspectRatio sets the vertical part and inverseAspectRatio times aspectRatio the
		// horizontal. For example, aspectRatio 3 and inverseAspectRatio 2 give a shift of 1 on y and
		// a stretch of 6 by 3.
		if (aspectRatio < 1.0f)
		{
			// Portrait example: inverseAspectRatio 2 shifts the quad up by 2/3 and scales it 4
			// wide by 2 tall.
			glTranslatef(0.0f, inverseAspectRatio / 3.0f, 0.0f);
			glScalef(inverseAspectRatio * inverseAspectRatio, inverseAspectRatio, 1.0f);
		}
		else
		{
			glTranslatef(0, aspectRatio / 3.0f, 0.0f);
			glScalef(inverseAspectRatio * aspectRatio, aspectRatio, 1.0f);
		}
		
		// With VBOs the background uses the GLES11 offset form of glDrawElements, which reads indices
		// from the bound element buffer. Otherwise a plain glDrawArrays over the vertex range is
		// used.
		if (pUseVbo)
			GLES11.glDrawElements(GL_TRIANGLE_STRIP, 4, GL_UNSIGNED_SHORT, 160);
		else
			glDrawArrays(GL_TRIANGLE_STRIP, 80, 4);

		// Projection is popped first, while it is still the current matrix; the mode then switches
		// back to modelview for the second pop, leaving modelview current for the draws that
		// follow.
		glPopMatrix();
		glMatrixMode(GL_MODELVIEW);
		glPopMatrix();

		// Lighting is re-enabled only when the engine uses it, matching the disable above; depth
		// testing is turned back on in all cases.
		if (GameEngine.useLighting)
			glEnable(GL_LIGHTING);

		glEnable(GL_DEPTH_TEST);

		// The obstacle mesh uses the typeIndex texture and the inherited drawMode, indexCount and
		// indexOffset; the VBO call takes indexOffset as a byte offset into the bound element
		// buffer, and the array call takes it as the first vertex.
		AssetLoader.bindTexture(typeIndex);

		if (pUseVbo)
			GLES11.glDrawElements(drawMode, indexCount, GL_UNSIGNED_SHORT, indexOffset);
		else
			glDrawArrays(drawMode, indexOffset, indexCount);
		
		// Only the part at partIndex is drawn; the other entries in parts are skipped.
		parts[partIndex].draw(pUseVbo);
	}

	public float getPartOffsetX()
	{
		// Below aspectRatio 1 (a portrait screen) the portrait value of the current part is used,
		// otherwise the landscape value. The two getters below follow the same rule.
		return aspectRatio < 1.0f ? parts[partIndex].portraitOffsetX : parts[partIndex].landscapeOffsetX;
	}
	
	public float getPartOffsetY()
	{
		return aspectRatio < 1.0f ? parts[partIndex].portraitOffsetY : parts[partIndex].landscapeOffsetY;
	}
	
	/**
	 * Under the same portrait rule, this getter returns the part's distance field rather than an
	 * offset.
	 */
	public float getPartOffsetZ()
	{
		return aspectRatio < 1.0f ? parts[partIndex].portraitDistance : parts[partIndex].landscapeDistance;
	}
	
	/**
	 * Position of the current part, read as is with no portrait or landscape choice.
	 */
	public float getPartX()
	{
		return parts[partIndex].x;
	}
	
	public float getPartY()
	{
		return parts[partIndex].y;
	}
	
	public void setParts(int pLevelIndex, LinkedSprite[] pParts)
	{
		// Replaces the part list and starts again at its first entry. pParts must not be null,
		// since its length is read, and an empty array leaves partIndex 0 with nothing to index in
		// draw and the getters.
		levelIndex = pLevelIndex;
		parts = pParts;
		partIndex = 0;	
		partCount = pParts.length;
		
		// A levelIndex of -1 means no level, and nothing is marked. Any other value must be a
		// valid index into AssetLoader.texturesRequired.
		if (levelIndex != -1)
			AssetLoader.texturesRequired[levelIndex] = true;
	}
	
	// Création du body...
	///////////////////////////////////////////////////////////////////////////////////////
	public Body createRampBody(World pWorld)
	{
		// Ramp layout: a box from x -20 to 16 (width 36) with the floor at y 1, walls down to -3,
		// a ceiling at 100, and a 1 by 0.5 block at the right end of the floor; createBody's
		// default branch builds the same shapes.
		EdgeShape lEdgeShape;
		PolygonShape lPolygonShape;
		Body lBody;

		rightOffset = 16.0f;
		leftOffset = -20.0f;
		topOffset = 100.0f;
		bottomOffset = -3.0f;
		centerOffset = 1.0f;
		width = rightOffset - leftOffset;

		BodyDef lBodyDef = new BodyDef();
		lBodyDef.type = BodyType.StaticBody;
		lBodyDef.position.set(0, 0);

		lBody = pWorld.createBody(lBodyDef);
		lEdgeShape = new EdgeShape();
		lEdgeShape.set(new Vector2(leftOffset, centerOffset), new Vector2(rightOffset, centerOffset));
		lBody.createFixture(lEdgeShape, 0.0f);

		lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(leftOffset, bottomOffset));
		lBody.createFixture(lEdgeShape, 0.0f);

		lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(rightOffset, topOffset));
		lBody.createFixture(lEdgeShape, 0.0f);
		
		lEdgeShape.set(new Vector2(rightOffset, topOffset), new Vector2(rightOffset, bottomOffset));
		lBody.createFixture(lEdgeShape, 0.0f);

		lEdgeShape.delete();

		// Same block as in the default branch: x 15 to 16, y 1 to 1.5, resting on the floor.
		Vector2[] lVertices = new Vector2[4];
		lVertices[0] = new Vector2(rightOffset - 1, 1.5f);
		lVertices[1] = new Vector2(rightOffset - 1, 1.0f);
		lVertices[2] = new Vector2(rightOffset, 1.0f);
		lVertices[3] = new Vector2(rightOffset, 1.5f);

		lPolygonShape = new PolygonShape();
		lPolygonShape.set(lVertices);
		lBody.createFixture(lPolygonShape, 0.0f);
		lPolygonShape.delete();
		return lBody;
	}
	
	// Création du body...
	///////////////////////////////////////////////////////////////////////////////////////
	public Body createPitBody(World pWorld)
	{
		// Pit layout: the plain four-edge box, 50 wide (25 - (-25)), with the floor at 0 and walls
		// down to -4, and no extra fixtures.
		EdgeShape lEdgeShape;
		Body lBody;

		rightOffset = 25.0f;
		leftOffset = -25.0f;
		topOffset = 100.0f;
		bottomOffset = -4.0f;
		centerOffset = 0;
		width = rightOffset - leftOffset;

		BodyDef lBodyDef = new BodyDef();
		lBodyDef.type = BodyType.StaticBody;
		lBodyDef.position.set(0, 0);

		lBody = pWorld.createBody(lBodyDef);
		lEdgeShape = new EdgeShape();
		
		lEdgeShape.set(new Vector2(leftOffset, centerOffset), new Vector2(rightOffset, centerOffset));
		lBody.createFixture(lEdgeShape, 0.0f);

		lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(leftOffset, bottomOffset));
		lBody.createFixture(lEdgeShape, 0.0f);

		lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(rightOffset, topOffset));
		lBody.createFixture(lEdgeShape, 0.0f);
		
		lEdgeShape.set(new Vector2(rightOffset, topOffset), new Vector2(rightOffset, bottomOffset));
		lBody.createFixture(lEdgeShape, 0.0f);

		lEdgeShape.delete();
		return lBody;
	}
	
	// Création du body...
	///////////////////////////////////////////////////////////////////////////////////////
	public Body createTrapBody(World pWorld)
	{
		EdgeShape lEdgeShape;
		PolygonShape lPolygonShape;

		// Trap layout: a box 68 wide (33 - (-35)), so it is not centred on x 0, with several
		// polygons standing on or above the floor.
		rightOffset = 33.0f;
		leftOffset = -35.0f;
		topOffset = 100.0f;
		bottomOffset = -5;
		centerOffset = 0;
		width = rightOffset - leftOffset;

		BodyDef lBodyDef = new BodyDef();
		lBodyDef.type = BodyType.StaticBody;
		lBodyDef.position.set(0, 0);

		Body lBody = pWorld.createBody(lBodyDef);
		lEdgeShape = new EdgeShape();
		lEdgeShape.set(new Vector2(leftOffset, centerOffset), new Vector2(rightOffset, centerOffset));
		lBody.createFixture(lEdgeShape, 0.0f);
		
		lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(leftOffset, bottomOffset));
		lBody.createFixture(lEdgeShape, 0.0f);
		
		lEdgeShape.set(new Vector2(leftOffset, topOffset), new Vector2(rightOffset, topOffset));
		lBody.createFixture(lEdgeShape, 0.0f);
		
		lEdgeShape.set(new Vector2(rightOffset, topOffset), new Vector2(rightOffset, bottomOffset));
		lBody.createFixture(lEdgeShape, 0.0f);
		
		lEdgeShape.delete();

		// A 6 by 8 pillar from x -13 to -7, resting on the floor.
		Vector2[] lVertices = new Vector2[4];
		lVertices[0] = new Vector2(-13, 8);
		lVertices[1] = new Vector2(-13, 0);
		lVertices[2] = new Vector2(-7, 0);
		lVertices[3] = new Vector2(-7, 8);
		
		lPolygonShape = new PolygonShape();
		lPolygonShape.set(lVertices);
		lBody.createFixture(lPolygonShape, 0.0f);
		lPolygonShape.delete();
		
		// A 6 by 2 platform between y 14 and 16, not touching the floor.
		lVertices = new Vector2[4];
		lVertices[0] = new Vector2(-23, 16);
		lVertices[1] = new Vector2(-23, 14);
		lVertices[2] = new Vector2(-17, 14);
		lVertices[3] = new Vector2(-17, 16);
		
		lPolygonShape = new PolygonShape();
		lPolygonShape.set(lVertices);
		lBody.createFixture(lPolygonShape, 0.0f);
		lPolygonShape.delete();
		
		// A 14 wide block from x 15 to 29, rising 30 above the floor.
		lVertices = new Vector2[4];
		lVertices[0] = new Vector2(15, 30);
		lVertices[1] = new Vector2(15, 0);
		lVertices[2] = new Vector2(29, 0);
		lVertices[3] = new Vector2(29, 30);
		
		lPolygonShape = new PolygonShape();
		lPolygonShape.set(lVertices);
		lBody.createFixture(lPolygonShape, 0.0f);
		lPolygonShape.delete();

		// A small ledge on the left face of that block, sloping from y 24 at the block to 25 at x
		// 13.
		lVertices = new Vector2[4];
		lVertices[0] = new Vector2(13, 26);
		lVertices[1] = new Vector2(13, 25);
		lVertices[2] = new Vector2(15, 24);
		lVertices[3] = new Vector2(15, 26);
		
		lPolygonShape = new PolygonShape();
		lPolygonShape.set(lVertices);
		lBody.createFixture(lPolygonShape, 0.0f);
		lPolygonShape.delete();
		
		// A five-point piece between x 9 and 15 whose top is at 14 and whose underside slopes from
		// 13.5 down to 12.
		lVertices = new Vector2[5];
		lVertices[0] = new Vector2(9, 14);
		lVertices[1] = new Vector2(9, 13.5f);
		lVertices[2] = new Vector2(13, 12);
		lVertices[3] = new Vector2(15, 12);
		lVertices[4] = new Vector2(15, 14);
		
		lPolygonShape = new PolygonShape();
		lPolygonShape.set(lVertices);
		lBody.createFixture(lPolygonShape, 0.0f);
		lPolygonShape.delete();

		// A wedge below that piece, from y 10 to 12 against the block, narrower at the bottom (x
		// 13.5) than at the top (x 13).
		lVertices = new Vector2[4];
		lVertices[0] = new Vector2(13, 12);
		lVertices[1] = new Vector2(13.5f, 10);
		lVertices[2] = new Vector2(15, 10);
		lVertices[3] = new Vector2(15, 12);
		
		lPolygonShape = new PolygonShape();
		lPolygonShape.set(lVertices);
		lBody.createFixture(lPolygonShape, 0.0f);
		lPolygonShape.delete();
		
		// A 2 by 2 square over the same y range, 10 to 12, that spans x 13 to 15 and covers the
		// wedge.
		lVertices = new Vector2[4];
		lVertices[0] = new Vector2(13, 12);
		lVertices[1] = new Vector2(13, 10);
		lVertices[2] = new Vector2(15, 10);
		lVertices[3] = new Vector2(15, 12);
		
		lPolygonShape = new PolygonShape();
		lPolygonShape.set(lVertices);
		lBody.createFixture(lPolygonShape, 0.0f);
		lPolygonShape.delete();
		
		// A wall 3 wide from x -33 to -30 and 26 high, just inside the box's left wall at -35.
		lVertices = new Vector2[4];
		lVertices[0] = new Vector2(-33, 26);
		lVertices[1] = new Vector2(-33, 0);
		lVertices[2] = new Vector2(-30, 0);
		lVertices[3] = new Vector2(-30, 26);
		
		lPolygonShape = new PolygonShape();
		lPolygonShape.set(lVertices);

		lBody.createFixture(lPolygonShape, 0.0f);
		lPolygonShape.delete();
		
		return lBody;
	}
	
	// Création du body...
	///////////////////////////////////////////////////////////////////////////////////////
	public Body createFlatBody(World pWorld)
	{
		// Flat layout: the recorded bounds span x -18 to 18 (width 36), with top 70 and bottom -2,
		// while the fixtures use a smaller closed box from x -15 to 15 and y 0 to 11, built from
		// literal values.
		EdgeShape lEdgeShape;
		PolygonShape lPolygonShape;
		Body lBody;

		rightOffset = 18.0f;
		leftOffset = -18.0f;
		topOffset = 70.0f;
		bottomOffset = -2.0f;
		centerOffset = 0;
		width = rightOffset - leftOffset;

		BodyDef lBodyDef = new BodyDef();
		lBodyDef.type = BodyType.StaticBody;
		lBodyDef.position.set(0, 0);

		lBody = pWorld.createBody(lBodyDef);
		lEdgeShape = new EdgeShape();
		lEdgeShape.set(new Vector2(-15, centerOffset), new Vector2(15, centerOffset));
		lBody.createFixture(lEdgeShape, 0.0f);

		// Unlike the other builders, these walls stop at the floor instead of continuing down to
		// bottomOffset.
		lEdgeShape.set(new Vector2(-15, 11), new Vector2(-15, centerOffset));
		lBody.createFixture(lEdgeShape, 0.0f);

		lEdgeShape.set(new Vector2(-15, 11), new Vector2(15, 11));
		lBody.createFixture(lEdgeShape, 0.0f);

		lEdgeShape.set(new Vector2(15, 11), new Vector2(15, centerOffset));
		lBody.createFixture(lEdgeShape, 0.0f);

		lEdgeShape.delete();

		Vector2[] lVertices = new Vector2[4];
		// A bar 2 wide and 0.1 thick, from y 6.9 to 7 and centred on x 0 inside the box.
		lVertices[0] = new Vector2(-1, 7);
		lVertices[1] = new Vector2(-1, 7 - 0.1f);
		lVertices[2] = new Vector2(1, 7 - 0.1f);
		lVertices[3] = new Vector2(1, 7f);

		lPolygonShape = new PolygonShape();
		lPolygonShape.set(lVertices);
		lBody.createFixture(lPolygonShape, 0.0f);
		lPolygonShape.delete();
		return lBody;
	}

	////////////////
	// UTILITIES
	////////////////
	// Vérifie si le body est en contact...
	///////////////////////////////////////////////////////////////////////////////////////
	public boolean isTouching(Bike pBike)
	{
		// A contact counts only while the current part is drawn and the bike's currentStep is 1;
		// any other step returns false without checking positions.
		if (parts[partIndex].drawEnabled && pBike.currentStep == 1)
		{
			// The test point is the midpoint of the bike's activeParts 4 and 11; for example, x
			// values 10 and 12 give 11.
			float lX = (pBike.activeParts[4].x + pBike.activeParts[11].x) / 2;
			float lY = (pBike.activeParts[4].y + pBike.activeParts[11].y) / 2;
			
			// The point must lie strictly inside the part's width widened by 0.1 on each side and
			// within 0.5 of pivotY; with pivotX 10 and halfWidth 2, the x window is 7.9 to 12.1.
			if (lX > parts[partIndex].pivotX - parts[partIndex].halfWidth - 0.1f && lX < parts[partIndex].pivotX + parts[partIndex].halfWidth + 0.1f)
				if (lY > parts[partIndex].pivotY - 0.5f && lY < parts[partIndex].pivotY + 0.5f)
					return true;
		}
		
		return false;
	}
	
	public boolean isActive()
	{
		// Reports only the hinged flag of the current part.
		return parts[partIndex].hinged;
	}
}
