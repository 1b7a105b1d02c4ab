/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveByModifier extends EntityModifier {
	private final float mX, mY;

	public MoveByModifier(final float pDuration, final float pX, final float pY) {
		super(pDuration, null);
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	protected void onManagedUpdate(final float pPercentage, final float pSecondsUsed, final IEntity pItem) {
		final float share = this.mDuration == 0 ? 1 : pSecondsUsed / this.mDuration;
		pItem.setPosition(pItem.getX() + this.mX * share, pItem.getY() + this.mY * share);
	}
}
