package com.garmevel.stonestackerlite.factories;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Bodies for triangle faces: the sprite is w wide and w/2 tall, with the base along its bottom edge and the apex
 * at its top centre.
 */
public class TriangleFactory {

	public static Body createTriangleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float ratio = PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfWidth = pShape.getWidth() * 0.5f / ratio;
		final float halfHeight = pShape.getHeight() * 0.5f / ratio;
		return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, new Vector2[] {
				new Vector2(-halfWidth, halfHeight), new Vector2(halfWidth, halfHeight), new Vector2(0, -halfHeight) },
				pBodyType, pFixtureDef);
	}
}
