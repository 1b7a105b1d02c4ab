/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.engine.options.resolutionpolicy;

/** The camera fills the whole surface, stretched as needed. */
public class FillResolutionPolicy {
}
