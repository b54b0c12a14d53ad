// Stand-in for AndEngine's Box2D extension PhysicsConnectorManager (GLES1): the world's connectors.
package org.anddev.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.Shape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	public PhysicsConnector findPhysicsConnectorByShape(final Shape pShape) {
		for (final PhysicsConnector connector : this) {
			if (connector.getShape() == pShape) {
				return connector;
			}
		}
		return null;
	}

	/**
	 * Takes no elapsed time, unlike AndEngine's onUpdate(float) from IUpdateHandler.
	 */
	void onUpdate() {
		for (int i = 0; i < size(); i++) {
			get(i).onUpdate();
		}
	}
}
