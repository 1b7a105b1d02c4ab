/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** A modifier that runs for a fixed time on game time, with a start and finish listener. */
public abstract class EntityModifier implements IEntityModifier {
	protected final float mDuration;
	protected float mSecondsElapsed;
	protected boolean mStarted;
	protected boolean mFinished;
	private final IEntityModifierListener mListener;

	public EntityModifier(final float pDuration, final IEntityModifierListener pListener) {
		this.mDuration = pDuration;
		this.mListener = pListener;
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	protected void onModifierStarted(final IEntity pItem) {
		if (this.mListener != null) {
			this.mListener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final IEntity pItem) {
		if (this.mListener != null) {
			this.mListener.onModifierFinished(this, pItem);
		}
	}

	/** Starts the modifier on its first update; false once it has finished. */
	protected boolean run(final IEntity pItem) {
		if (!this.mFinished && !this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
			this.onModifierStarted(pItem);
		}
		return !this.mFinished;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (!this.run(pItem)) {
			return 0;
		}
		final float used = Math.min(this.mDuration - this.mSecondsElapsed, pSecondsElapsed);
		this.mSecondsElapsed += used;
		this.onManagedUpdate(this.mDuration == 0 ? 1 : this.mSecondsElapsed / this.mDuration, used, pItem);
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	protected void onManagedInitialize(final IEntity pItem) {
	}

	/** pPercentage is the share of the duration done so far; pSecondsUsed the time of this step. */
	protected void onManagedUpdate(final float pPercentage, final float pSecondsUsed, final IEntity pItem) {
	}

	protected static float span(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
