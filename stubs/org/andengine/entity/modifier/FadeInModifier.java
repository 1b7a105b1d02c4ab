/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class FadeInModifier extends EntityModifier {
	public FadeInModifier(final float pDuration) {
		this(pDuration, null);
	}

	public FadeInModifier(final float pDuration, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
	}

	@Override
	protected void onManagedUpdate(final float pPercentage, final float pSecondsUsed, final IEntity pItem) {
		pItem.setAlpha(pPercentage);
	}
}
