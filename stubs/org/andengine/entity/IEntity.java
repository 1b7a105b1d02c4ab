/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;

public interface IEntity extends IUpdateHandler, ITouchArea {
	float getX();
	float getY();
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);
	void setPosition(IEntity pOtherEntity);
	float getWidth();
	float getHeight();
	float getWidthScaled();
	float getHeightScaled();
	void setSize(float pWidth, float pHeight);

	void setAnchorCenter(float pAnchorCenterX, float pAnchorCenterY);
	void setAnchorCenterX(float pAnchorCenterX);

	float getRotation();
	void setRotation(float pRotation);
	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);
	void setScale(float pScale);
	void setScale(float pScaleX, float pScaleY);
	float getScaleCenterX();
	float getScaleCenterY();
	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	boolean isVisible();
	void setVisible(boolean pVisible);
	void setAlpha(float pAlpha);
	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	boolean hasParent();
	IEntity getParent();
	void setParent(IEntity pEntity);
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	void detachChildren();
	boolean detachSelf();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	void registerEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();

	/** Local coordinates (0..width, 0..height, y up) to the coordinates of the root of the tree. */
	float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);

	Object getUserData();
	void setUserData(Object pUserData);

	void dispose();
}
