/*
 * Replacement for the GUI builder's layout class of the same name, which no registry serves.
 * Written for this project from the one call that uses it (PnlUveziXml); not the original code.
 */
package com.cloudgarden.layout;

/**
 * Where AnchorLayout places one component: its top, right, bottom and left sides, each with its
 * own type. ANCHOR_REL puts the side at a per mille of the parent's height or width, counted from
 * the top or left edge; ANCHOR_ABS puts it that many pixels in from the parent's own side;
 * ANCHOR_NONE leaves it to the component's preferred size.
 */
public class AnchorConstraint {

	public static final int ANCHOR_NONE = 0;
	public static final int ANCHOR_REL = 1;
	public static final int ANCHOR_ABS = 2;

	final int top, right, bottom, left;
	final int topType, rightType, bottomType, leftType;

	public AnchorConstraint(int top, int right, int bottom, int left, int topType, int rightType, int bottomType, int leftType) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
		this.topType = topType;
		this.rightType = rightType;
		this.bottomType = bottomType;
		this.leftType = leftType;
	}
}
