/*
 * Provides a vertically scrolling container of menu items driven by touch. The constructor
 * registers it both as a touch area and as the scene's touch listener. onAreaTouched drags the
 * layer by finger deltas, and it keeps a selected item only while the finger stays on it and
 * barely moves. On release or cancel, scrollEnded registers an update handler that carries the
 * motion on with decaying speed and pulls the layer back to posYmin or posYmax. checkLimits tells
 * the listener whether the layer sits exactly at either bound. slide animates the layer with a
 * MoveModifier during which touches are ignored, and finish undoes the registrations and detaches
 * it.
 */
package com.jalnolor.templeadventure.scenes;

import com.badlogic.gdx.math.Vector2;
import com.jalnolor.templeadventure.system.DLog;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class ScrollLayer2 extends Entity implements IOnSceneTouchListener
{
    private boolean scrollingStarted;
    
    /**
     * VEL_Y_MIN is the speed below which inertia stops. VEL_Y_MAX caps the per-frame step and is
     * also the pull-back speed near a bound. TOLERANCIA is the pixel margin used both for dropping
     * a selection and for detecting a bound.
     */
    private final float VEL_Y_MIN = 0.08f;
    private final float VEL_Y_MAX = 20;
    private final float TOLERANCIA = 2;
    
    private Vector2 startingPoint = new Vector2(0, 0);
	private Vector2 position0 = new Vector2(0, 0);
	private Vector2 positionF = new Vector2(0, 0);
	private Vector2 lastTouchPosition = new Vector2(0, 0);
	private Vector2 diff = new Vector2(0, 0);
	private Vector2 velocity = new Vector2(0, 0);
	
	/**
	 * Per-axis multipliers applied to the drag delta: moveX 0 ignores horizontal drags, and moveY
	 * 1 moves the layer by the full vertical delta.
	 */
	private float moveX = 0;
	private float moveY = 1;
	
	private IUpdateHandler slideYhandler;
	
	/**
	 * True while slide's MoveModifier runs; onAreaTouched ignores every touch during that time.
	 */
	private boolean animating;
	
	private boolean isAtMax;
	private boolean isAtMin;
	
	private float posYmax, posYmin;
	
	/**
	 * Items are attached as children and also kept here so getTouchedItem can hit-test them in
	 * insertion order.
	 */
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
    private IMenuItem mSelectedMenuItem;
    private IOnScrollMenuItemClickListener mOnMenuItemClickListener;
    private BaseScene scene;
    
    private ScrollLayer2 scroll;
	
    public static interface IOnScrollMenuItemClickListener
    {
            public boolean onMenuItemClicked(IMenuItem pMenuItem, float pTouchAreaLocalX, float pTouchAreaLocalY);
            public void reachedMaxY(boolean max);
            public void reachedMinY(boolean min);
    }
    
	public ScrollLayer2(BaseScene pScene, IOnScrollMenuItemClickListener pOnMenuItemClickListener, float posX, float posY, float pWidth, float pHeight, float minY, float maxY)
	{
		super(posX, posY, pWidth, pHeight);
		scroll = this;
		scene = pScene;
		mOnMenuItemClickListener = pOnMenuItemClickListener;
		// This replaces any scene touch listener that pScene already had.
		pScene.setOnSceneTouchListener(this);
		animating = false;
		isAtMax = false;
		isAtMin = false;
		posYmin = minY;
		posYmax = maxY;
		createSlideY();
		pScene.registerTouchArea(scroll);
	}
	 
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY)
    {
    	// handled starts true, so down, move and cancel events, and touches during animation, all
    	// report consumed. Only ACTION_UP with a listener returns something else: the listener's
    	// result, or false when nothing was selected.
    	boolean handled = true;
    	if(!animating)
    	{
	    	final IMenuItem menuItem = getTouchedItem(pTouchAreaLocalX, pTouchAreaLocalY);
			switch(pSceneTouchEvent.getAction())
			{
			case TouchEvent.ACTION_DOWN:
                    this.setScrollingStarted(true);
                    if(this.mSelectedMenuItem != null && this.mSelectedMenuItem != menuItem)
                    {
                            this.mSelectedMenuItem.onUnselected();
                    }
                    this.mSelectedMenuItem = menuItem;
                    
                    if(this.mSelectedMenuItem != null)
                    {
                            menuItem.onSelected();
                    }
                    // Stops any running inertia so that a new touch catches the layer where it is.
                    scroll.unregisterUpdateHandler(slideYhandler);
                    this.setScrollingStarted(true);
                    
                    position0.set(scroll.getX(), scroll.getY());
                    positionF.set(position0);
                    // Drag deltas use the raw MotionEvent pixel coordinates, not the local
                    // coordinates passed in.
                    startingPoint.set(pSceneTouchEvent.getMotionEvent().getX(),pSceneTouchEvent.getMotionEvent().getY());
                    lastTouchPosition.set(startingPoint);
                    break;
            case TouchEvent.ACTION_UP:
            	
            	scrollEnded();

                if(this.mOnMenuItemClickListener != null)
                {
					//Make MenuItem handle TouchEvent
					if(mSelectedMenuItem != null)
					{
                        // The listener receives the item under the release point, not
                        // mSelectedMenuItem.
                        handled = this.mOnMenuItemClickListener.onMenuItemClicked(menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
                        mSelectedMenuItem.onUnselected();
					}
					else
							handled = false;
					
					mSelectedMenuItem = null;
                }
                break;

            case TouchEvent.ACTION_MOVE:
            	
                if(!this.didScrollingStart())
                {
                	startingPoint.set(pSceneTouchEvent.getMotionEvent().getX(),pSceneTouchEvent.getMotionEvent().getY());
                	lastTouchPosition.set(pSceneTouchEvent.getMotionEvent().getX(),pSceneTouchEvent.getMotionEvent().getY());
                    this.setScrollingStarted(true);
                }
                
                // velocity and diff hold the same delta, last position minus current. For example,
                // a finger going from y=300 to y=290 gives 10, and the layer's Y grows by 10.
                velocity.set(lastTouchPosition.x - pSceneTouchEvent.getMotionEvent().getX(), 
                			 lastTouchPosition.y - pSceneTouchEvent.getMotionEvent().getY());
                
            	diff.set(lastTouchPosition.x - pSceneTouchEvent.getMotionEvent().getX(), 
            			 lastTouchPosition.y - pSceneTouchEvent.getMotionEvent().getY());     
              
            	//VERIFICA SE O MOVIMENTO NO EIXO X E NO EIXO Y OCORRERA, E EM QUAL SENTIDO
            	scroll.setPosition(scroll.getX() + moveX*diff.x, scroll.getY() + moveY*diff.y);
            	positionF.set(scroll.getX(), scroll.getY());

                lastTouchPosition.set(pSceneTouchEvent.getMotionEvent().getX(), pSceneTouchEvent.getMotionEvent().getY());
                
                if(mSelectedMenuItem != null)
                {
	                // The selection is dropped once the finger is over a different item or moves
	                // more than 2 px on either axis in a single event.
	                if (mSelectedMenuItem != menuItem || Math.abs(velocity.x) > TOLERANCIA || Math.abs(velocity.y) > TOLERANCIA) 
	                {
	                	mSelectedMenuItem.onUnselected();
	                	mSelectedMenuItem = null;
	                }
	                else
	                {
	                	menuItem.onSelected();
	                }
                }
                break;
               
            case TouchEvent.ACTION_CANCEL:
                    scrollEnded();
                    this.setScrollingStarted(false);
                    if(menuItem != null)
                    	menuItem.onUnselected();
                    mSelectedMenuItem = null;
                    break;
			}
    	}
    	
       return handled;
    }
    
    public void scrollEnded()
    {
        if(this.didScrollingStart())
        {
            this.setScrollingStarted(false);
            //Add Inertia
            position0.set(scroll.getX(), scroll.getY());
            velocity.x *= 1;
            velocity.y *= 1;
            scroll.registerUpdateHandler(slideYhandler);
        }
    }
    
    public void createSlideY()
    {
    slideYhandler = new IUpdateHandler()
	 {
	     @Override
	     public void reset()
	     {
	    	 
	     }
	
	     @Override
	     public void onUpdate(float pSecondsElapsed)
	     {
	    	 // Bound checks come first. Beyond a bound, or within TOLERANCIA inside it, the layer
	    	 // moves 20 px per frame toward the bound and snaps once the next step would reach it.
	    	 // For example, with posYmax 500 and y 530 it moves to 510, then snaps to 500 and
	    	 // stops. Starting at y 499 (above 498), it snaps to 500 at once.
	    	 if (scroll.getY() > posYmax-TOLERANCIA) //Posicao maxima
	    	 {
	    		 velocity.y = -VEL_Y_MAX;
         		 if(scroll.getY()+velocity.y<=posYmax)
	    		 {
	    			 scroll.setPosition(scroll.getX(), posYmax);
	    			 velocity.set(0,0);
	    			 scroll.unregisterUpdateHandler(slideYhandler);
	    			 checkLimits();
	    		 }
	    		 else scroll.setPosition(scroll.getX(), scroll.getY() + velocity.y);
	    	 }
	    	 else if (scroll.getY() < posYmin+TOLERANCIA) //Posicao minima
	    	 {
	    		 velocity.y = VEL_Y_MAX;
	    		 if(scroll.getY()+velocity.y >= posYmin)
	    		 {
	    			 scroll.setPosition(scroll.getX(), posYmin);
        			 velocity.set(0,0);
	    			 scroll.unregisterUpdateHandler(slideYhandler);
	    			 checkLimits();
	    		 }
	    		 else scroll.setPosition(scroll.getX(), scroll.getY() + velocity.y);
	    	 }
	    	 
    		 else if((velocity.y >=0 && velocity.y < VEL_Y_MIN) || (velocity.y <0 && velocity.y > -VEL_Y_MIN))
    		 {
    			 velocity.set(0, 0);
    			 scroll.unregisterUpdateHandler(slideYhandler);
    			 checkLimits();
    		 }
          
    		 else if(velocity.y > VEL_Y_MAX) //Velocidade maxima
    		 {
    			 velocity.y = VEL_Y_MAX;
    			 scroll.setPosition(scroll.getX(), scroll.getY() + velocity.y);
    			 velocity.y *= 0.9f;
    			 checkLimits();
    		 }
    		 else if(velocity.y < -VEL_Y_MAX)
    		 {
    			 velocity.y = -VEL_Y_MAX;
    			 scroll.setPosition(scroll.getX(), scroll.getY() + velocity.y);
    			 velocity.y *= 0.9f;
    			 checkLimits();
    		 }
    		 else
    		 {    			
    			 scroll.setPosition(scroll.getX(), scroll.getY() + velocity.y);
    			 velocity.y *= 0.9f;
    			 checkLimits();
    		 }
	     }
	 };
    }
    
	protected void checkLimits()
    {
		if(mOnMenuItemClickListener != null)
		{
	    	// Exact float equality holds only after a snap or a slide that lands on the bound.
	    	// Both listener callbacks fire on every call, including each inertia frame.
	    	if(scroll.getY() == posYmax)
	    		isAtMax  = true;
	    	else
	    		isAtMax = false;
	    	
	    	if(scroll.getY() == posYmin)
	    		isAtMin  = true;
	    	else
	    		isAtMin = false;
	    	
	    	mOnMenuItemClickListener.reachedMinY(isAtMin);
	    	mOnMenuItemClickListener.reachedMaxY(isAtMax);		
		}
	}

	@Override
	public void setSize(float pWidth, float pHeight)
	{
		// The touch area is unregistered and re-registered around the resize. Clearing modifiers
		// also stops a running slide.
		this.clearEntityModifiers();
		scene.unregisterTouchArea(scroll);
		super.setSize(pWidth, pHeight);
		scene.registerTouchArea(scroll);
	}
	
	/**
	 * Sets the same fields as setLimits.
	 */
	public void setLimit(float minY, float maxY)
	{
		posYmin = minY;
		posYmax = maxY;
	}
	
    public void setLimits(float min, float max)
    {
    	posYmin = min;
    	posYmax = max;
    }
    
    public void setMaximumY(float max)
    {
    	posYmax = max;
    }
    
    public void setMinimumY(float min)
    {
    	posYmin = min;
    }
    
    public float getMaximumY()
    {
    	return posYmax;
    }
    
    public float getMinimumY()
    {
    	return posYmin;
    }
    
	public boolean didScrollingStart()
	{
		return scrollingStarted;
	}

   	public void setScrollingStarted(boolean scrollingStarted)
   	{
       this.scrollingStarted = scrollingStarted;
   	}

   	public void addMenuItem(final IMenuItem pMenuItem) 
   	{
           this.attachChild(pMenuItem);
           this.mMenuItems.add(pMenuItem);
    }

   	public void removeMenuItem(final IMenuItem pMenuItem)
   	{      
           mMenuItems.remove(pMenuItem);
           this.detachChild(pMenuItem);
    }
   	   	
   	/**
   	 * Moves the layer by dx, dy over dt seconds, with no clamping to the limits. It stops inertia
   	 * first, and it clears animating and reports the limits when the move finishes.
   	 */
   	public void slide(float dx, float dy, float dt)
   	{
   		animating = true;
   		scroll.unregisterUpdateHandler(slideYhandler);
   		scroll.registerEntityModifier(new MoveModifier(dt, scroll.getX(), scroll.getY(),scroll.getX()+dx, scroll.getY()+dy,
				new IEntityModifier.IEntityModifierListener()
   		{
			 @Override 
			    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
			    { } 
			 
			    @Override 
			    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			    {
			    	animating = false;
			    	checkLimits();
			    }
		}));
   	}
   	
   	public void finish()
   	{
   		// Undoes the constructor's registrations and clears the scene's touch listener, whichever
   		// listener it holds now.
   		scene.unregisterTouchArea(scroll);
   		scene.setOnSceneTouchListener(null);
   		scroll.unregisterUpdateHandler(slideYhandler);
   		scroll.detachChildren();
   		scroll.detachSelf();
   	}
   	
   	//TOUCH METHODS
   	private IMenuItem getTouchedItem(final float pX, final float pY) 
   	{
		for(int i=0; i<mMenuItems.size(); i++)
		{
			IMenuItem item = mMenuItems.get(i);
			// The hit box is centred on the item's position, with inclusive edges; the first match
			// wins. For example, an item at x=100 that is 60 wide matches x from 70 to 130.
			if(pX >= item.getX() - item.getWidth()*0.5f && pX <= item.getX() + item.getWidth()*0.5f 
					&& pY >= item.getY() - item.getHeight()*0.5f && pY <= item.getY() + item.getHeight()*0.5f)
            {
				DLog.d("ScrollLayer2", "Clicked on Item "+i);
				return mMenuItems.get(i);
            }
		}
		return null;
	}

	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent)
	{
		// Ends any drag into inertia and drops the selection, then returns false so the event
		// stays unconsumed.
		scrollEnded();
		if(this.mSelectedMenuItem != null)
		{
	        this.mSelectedMenuItem.onUnselected();
	        mSelectedMenuItem = null;
		}
		return false;
	}
}
