/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		this(pDuration, pFromScale, pToScale, null);
	}

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		this.mFromX = this.mFromY = pFromScale;
		this.mToX = this.mToY = pToScale;
	}

	public ScaleModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY) {
		super(pDuration, null);
		this.mFromX = pFromScaleX;
		this.mToX = pToScaleX;
		this.mFromY = pFromScaleY;
		this.mToY = pToScaleY;
	}

	@Override
	protected void onManagedUpdate(final float pPercentage, final float pSecondsUsed, final IEntity pItem) {
		pItem.setScale(span(this.mFromX, this.mToX, pPercentage), span(this.mFromY, this.mToY, pPercentage));
	}
}
