/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationAtModifier extends EntityModifier {
	private final float mFrom, mTo, mCenterX, mCenterY;

	public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation, final float pRotationCenterX, final float pRotationCenterY) {
		super(pDuration, null);
		this.mFrom = pFromRotation;
		this.mTo = pToRotation;
		this.mCenterX = pRotationCenterX;
		this.mCenterY = pRotationCenterY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		pItem.setRotationCenter(this.mCenterX, this.mCenterY);
	}

	@Override
	protected void onManagedUpdate(final float pPercentage, final float pSecondsUsed, final IEntity pItem) {
		pItem.setRotation(span(this.mFrom, this.mTo, pPercentage));
	}
}
