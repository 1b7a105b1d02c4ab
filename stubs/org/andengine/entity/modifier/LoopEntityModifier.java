/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs its modifier again and again, for ever. */
public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		super(Float.POSITIVE_INFINITY, null);
		this.mModifier = pModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (!this.run(pItem)) {
			return 0;
		}
		float left = pSecondsElapsed;
		while (left > 0) {
			left -= this.mModifier.onUpdate(left, pItem);
			if (this.mModifier.isFinished()) {
				this.mModifier.reset();
			}
			if (this.mModifier.getDuration() == 0) {
				break;
			}
		}
		return pSecondsElapsed - left;
	}

	@Override
	public void reset() {
		super.reset();
		this.mModifier.reset();
	}
}
