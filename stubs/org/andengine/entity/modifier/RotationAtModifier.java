/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationAtModifier extends RotationModifier {
	private final float mCenterX, mCenterY;

	public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation, final float pRotationCenterX, final float pRotationCenterY) {
		super(pDuration, pFromRotation, pToRotation);
		this.mCenterX = pRotationCenterX;
		this.mCenterY = pRotationCenterY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		pItem.setRotationCenter(this.mCenterX, this.mCenterY);
	}
}
