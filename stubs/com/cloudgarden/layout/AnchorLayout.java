/*
 * Replacement for the GUI builder's layout class of the same name, which no registry serves.
 * Written for this project from the one call that uses it (PnlUveziXml); not the original code.
 */
package com.cloudgarden.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each component by the four sides of its AnchorConstraint. A component added without one
 * keeps its preferred size at the top left corner.
 */
public class AnchorLayout implements LayoutManager2 {

	private final Map<Component, AnchorConstraint> constraints = new HashMap<Component, AnchorConstraint>();

	@Override
	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof AnchorConstraint) {
			constraints.put(comp, (AnchorConstraint) constraint);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int height = parent.getHeight() - in.top - in.bottom;
		for (Component c : parent.getComponents()) {
			Dimension pref = c.getPreferredSize();
			AnchorConstraint ac = constraints.get(c);
			if (ac == null) {
				c.setBounds(in.left, in.top, pref.width, pref.height);
				continue;
			}
			int[] x = span(ac.left, ac.leftType, ac.right, ac.rightType, width, pref.width);
			int[] y = span(ac.top, ac.topType, ac.bottom, ac.bottomType, height, pref.height);
			c.setBounds(in.left + x[0], in.top + y[0], x[1] - x[0], y[1] - y[0]);
		}
	}

	/**
	 * Start and end of one axis: the near side (left or top) and the far side (right or bottom).
	 */
	private static int[] span(int near, int nearType, int far, int farType, int size, int preferred) {
		int start = nearType == AnchorConstraint.ANCHOR_REL ? near * size / 1000 : near;
		int end = farType == AnchorConstraint.ANCHOR_REL ? far * size / 1000 : size - far;
		if (farType == AnchorConstraint.ANCHOR_NONE) {
			end = start + preferred;
		} else if (nearType == AnchorConstraint.ANCHOR_NONE) {
			start = end - preferred;
		}
		return new int[] { start, Math.max(start, end) };
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		int width = 0, height = 0;
		for (Component c : parent.getComponents()) {
			width = Math.max(width, c.getPreferredSize().width);
			height = Math.max(height, c.getPreferredSize().height);
		}
		return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
