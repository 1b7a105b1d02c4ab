/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleAtModifier extends ScaleModifier {
	private final float mCenterX, mCenterY;

	public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pScaleCenterX, final float pScaleCenterY) {
		this(pDuration, pFromScale, pToScale, pFromScale, pToScale, pScaleCenterX, pScaleCenterY);
	}

	public ScaleAtModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY, final float pScaleCenterX, final float pScaleCenterY) {
		super(pDuration, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY);
		this.mCenterX = pScaleCenterX;
		this.mCenterY = pScaleCenterY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		pItem.setScaleCenter(this.mCenterX, this.mCenterY);
	}
}
