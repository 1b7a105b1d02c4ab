/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends EntityModifier {
	private final float mFromY, mToY;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		this(pDuration, pFromY, pToY, null);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	@Override
	protected void onManagedUpdate(final float pPercentage, final float pSecondsUsed, final IEntity pItem) {
		pItem.setY(span(this.mFromY, this.mToY, pPercentage));
	}
}
