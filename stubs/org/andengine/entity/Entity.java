/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;

/**
 * A node of the entity tree with the AnchorCenter rules: the position is where the anchor point (by default
 * the centre) sits in the parent's local space, y points up, local coordinates run from (0, 0) at the
 * bottom left to (width, height); scale and rotation (degrees, clockwise) turn about their centres, given
 * as shares of the size.
 */
public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	protected float mAnchorCenterX = 0.5f, mAnchorCenterY = 0.5f;
	protected float mRotation, mRotationCenterX = 0.5f, mRotationCenterY = 0.5f;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX = 0.5f, mScaleCenterY = 0.5f;
	protected boolean mVisible = true, mIgnoreUpdate;
	protected IEntity mParent;
	protected final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private Object mUserData;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this(pX, pY, 0, 0);
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override public float getX() { return this.mX; }
	@Override public float getY() { return this.mY; }
	@Override public void setX(final float pX) { this.mX = pX; }
	@Override public void setY(final float pY) { this.mY = pY; }

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public void setPosition(final IEntity pOtherEntity) {
		this.setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	@Override public float getWidth() { return this.mWidth; }
	@Override public float getHeight() { return this.mHeight; }
	@Override public float getWidthScaled() { return this.mWidth * this.mScaleX; }
	@Override public float getHeightScaled() { return this.mHeight * this.mScaleY; }

	public void setWidth(final float pWidth) { this.mWidth = pWidth; }

	@Override
	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public void setAnchorCenter(final float pAnchorCenterX, final float pAnchorCenterY) {
		this.mAnchorCenterX = pAnchorCenterX;
		this.mAnchorCenterY = pAnchorCenterY;
	}

	@Override public void setAnchorCenterX(final float pAnchorCenterX) { this.mAnchorCenterX = pAnchorCenterX; }

	@Override public float getRotation() { return this.mRotation; }
	@Override public void setRotation(final float pRotation) { this.mRotation = pRotation; }

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override public void setScale(final float pScale) { this.setScale(pScale, pScale); }

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	@Override public float getScaleCenterX() { return this.mScaleCenterX; }
	@Override public float getScaleCenterY() { return this.mScaleCenterY; }

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	@Override public boolean isVisible() { return this.mVisible; }
	@Override public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }
	// Nothing is drawn, so colour and alpha are not kept
	@Override public void setAlpha(final float pAlpha) { }
	public void setColor(final float pRed, final float pGreen, final float pBlue) { }
	@Override public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) { }
	public void setColor(final org.andengine.util.adt.color.Color pColor) { }
	public void setColor(final int pABGRPackedInt) { }
	public void setGreen(final float pGreen) { }
	public void setBlue(final float pBlue) { }

	@Override public void setIgnoreUpdate(final boolean pIgnoreUpdate) { this.mIgnoreUpdate = pIgnoreUpdate; }

	@Override public boolean hasParent() { return this.mParent != null; }
	@Override public IEntity getParent() { return this.mParent; }
	@Override public void setParent(final IEntity pEntity) { this.mParent = pEntity; }

	@Override
	public void attachChild(final IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '" + pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + this.getClass().getSimpleName() + "'!");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (this.mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	@Override
	public void detachChildren() {
		for (final IEntity child : this.mChildren) {
			child.setParent(null);
		}
		this.mChildren.clear();
	}

	@Override
	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	@Override public int getChildCount() { return this.mChildren.size(); }
	@Override public IEntity getChildByIndex(final int pIndex) { return this.mChildren.get(pIndex); }

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	@Override
	public final void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Entity modifiers, then update handlers, then the children; each list may change while it runs. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < this.mEntityModifiers.size(); i++) {
			final IEntityModifier modifier = this.mEntityModifiers.get(i);
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && i < this.mEntityModifiers.size() && this.mEntityModifiers.get(i) == modifier) {
				this.mEntityModifiers.remove(i--);
			}
		}
		for (int i = this.mUpdateHandlers.size() - 1; i >= 0; i--) {
			if (i < this.mUpdateHandlers.size()) {
				this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void reset() {
		this.mVisible = true;
		this.mIgnoreUpdate = false;
		this.mRotation = 0;
		this.mScaleX = this.mScaleY = 1;
		this.mEntityModifiers.clear();
		for (final IEntity child : this.mChildren) {
			child.reset();
		}
	}

	/** Maps a point of this entity's local space into its parent's space. */
	public float[] convertLocalToParent(final float pX, final float pY) {
		// scale about the scale centre
		final float scx = this.mScaleCenterX * this.mWidth, scy = this.mScaleCenterY * this.mHeight;
		float x = scx + (pX - scx) * this.mScaleX;
		float y = scy + (pY - scy) * this.mScaleY;
		// rotate clockwise about the rotation centre
		final float rcx = this.mRotationCenterX * this.mWidth, rcy = this.mRotationCenterY * this.mHeight;
		final double rad = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		final float dx = x - rcx, dy = y - rcy;
		x = rcx + dx * cos + dy * sin;
		y = rcy - dx * sin + dy * cos;
		// move the anchor onto the position
		return new float[] {x + this.mX - this.mAnchorCenterX * this.mWidth, y + this.mY - this.mAnchorCenterY * this.mHeight};
	}

	/** The inverse of convertLocalToParent. */
	public float[] convertParentToLocal(final float pX, final float pY) {
		float x = pX - this.mX + this.mAnchorCenterX * this.mWidth;
		float y = pY - this.mY + this.mAnchorCenterY * this.mHeight;
		final float rcx = this.mRotationCenterX * this.mWidth, rcy = this.mRotationCenterY * this.mHeight;
		final double rad = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		final float dx = x - rcx, dy = y - rcy;
		x = rcx + dx * cos - dy * sin;
		y = rcy + dx * sin + dy * cos;
		final float scx = this.mScaleCenterX * this.mWidth, scy = this.mScaleCenterY * this.mHeight;
		x = this.mScaleX == 0 ? Float.NaN : scx + (x - scx) / this.mScaleX;
		y = this.mScaleY == 0 ? Float.NaN : scy + (y - scy) / this.mScaleY;
		return new float[] {x, y};
	}

	@Override
	public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY) {
		final float[] parent = this.convertLocalToParent(pX, pY);
		return this.mParent instanceof Entity ? ((Entity) this.mParent).convertLocalCoordinatesToSceneCoordinates(parent[0], parent[1]) : parent;
	}

	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY) {
		final float[] parent = this.mParent instanceof Entity ? ((Entity) this.mParent).convertSceneCoordinatesToLocalCoordinates(pX, pY) : new float[] {pX, pY};
		return this.convertParentToLocal(parent[0], parent[1]);
	}

	/** Whether the point, in the coordinates of the root of the tree, lies on this entity. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	@Override public Object getUserData() { return this.mUserData; }
	@Override public void setUserData(final Object pUserData) { this.mUserData = pUserData; }

	/**
	 * This keeps no disposed state, so a second call does nothing, unlike AndEngine, where an
	 * entity marks itself disposed and throws AlreadyDisposedException if disposed again.
	 */
	@Override public void dispose() { }
}
