/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.opengl.shader;

public class ShaderProgramManager {
	public void loadShaderProgram(final ShaderProgram pShaderProgram) {
	}
}
