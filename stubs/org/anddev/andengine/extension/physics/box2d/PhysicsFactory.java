// Stand-in for AndEngine's Box2D extension PhysicsFactory (GLES1): fixture defs and box and circle bodies of the
// libGDX Box2D World, from a shape or from a centre in pixels, and polygon bodies from a shape and its vertices.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.shape.Shape;

public class PhysicsFactory {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		// The centre and size come from the shape's unscaled position and size, unlike AndEngine,
		// which uses the shape's scene centre and its scaled width and height.
		return createBoxBody(pPhysicsWorld, pShape.getX() + pShape.getWidth() * 0.5f, pShape.getY() + pShape.getHeight() * 0.5f,
				pShape.getWidth(), pShape.getHeight(), pShape.getRotation(), pBodyType, pFixtureDef, PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pWidth,
			final float pHeight, final float pRotation, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pWidth * 0.5f / pPixelToMeterRatio, pHeight * 0.5f / pPixelToMeterRatio);
		return createBody(pPhysicsWorld, pCenterX, pCenterY, pRotation, pBodyType, pFixtureDef, pPixelToMeterRatio, box);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		// The centre is taken unscaled here while the radius uses the scaled width; AndEngine
		// takes the centre from the shape's scene centre.
		return createCircleBody(pPhysicsWorld, pShape.getX() + pShape.getWidth() * 0.5f, pShape.getY() + pShape.getHeight() * 0.5f,
				pShape.getWidthScaled() * 0.5f, pShape.getRotation(), pBodyType, pFixtureDef, PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRadius,
			final float pRotation, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final CircleShape circle = new CircleShape();
		circle.setRadius(pRadius / pPixelToMeterRatio);
		return createBody(pPhysicsWorld, pCenterX, pCenterY, pRotation, pBodyType, pFixtureDef, pPixelToMeterRatio, circle);
	}

	/** A body at the shape's centre, turned by its rotation, with the vertices in metres around that centre. */
	public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final Vector2[] pVertices,
			final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape polygon = new PolygonShape();
		polygon.set(pVertices);
		return createBody(pPhysicsWorld, pShape.getX() + pShape.getWidth() * 0.5f, pShape.getY() + pShape.getHeight() * 0.5f,
				pShape.getRotation(), pBodyType, pFixtureDef, PIXEL_TO_METER_RATIO_DEFAULT, polygon);
	}

	/** A body at the centre in pixels, turned by the rotation in degrees, with one fixture of the given shape. */
	private static Body createBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRotation,
			final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio, final com.badlogic.gdx.physics.box2d.Shape pShape) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(pCenterX / pPixelToMeterRatio, pCenterY / pPixelToMeterRatio);
		bodyDef.angle = MathUtils.degreesToRadians * pRotation;
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pShape;
		body.createFixture(pFixtureDef);
		pFixtureDef.shape = null;
		pShape.dispose();
		return body;
	}
}
