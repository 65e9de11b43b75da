/*
 * Panel that gathers every AbstractButton passed to its add overloads into one ButtonGroup and
 * lets the arrow keys move among them like a radio group. init installs
 * PzButtonPanelFocusTraversalPolicy and binds Right and Down to forward, Left and Up to backward
 * and Tab to skip, all handled by ActionHandler. While selection follows focus, which init turns
 * on, a button that gains focus is selected and the selection listener is told. The policy lets
 * ordinary traversal enter a group only at its selected button; arrow moves switch it to an
 * alternative mode where every button is reachable and the ends wrap.
 */
package rs.evvinor.creator.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * The extended {@link JPanel} implementation which forms the group of
 * {@link AbstractButton} instances.
 * 
 */
public class PzButtonPanel extends JPanel {
	
	/**
	 * The serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The cyclic focus traversal mode flag.
	 */
	private boolean isCyclic;
	
	/**
	 * The selection follow focus mode.<br>
	 * true: selection follows focus.<br>
	 * false: selection does not follow focus.
	 */
	private boolean isGroupSelectionFollowFocus;
	
	/**
	 * Buttons join this group in add; setButtonGroup only swaps the reference, so buttons added
	 * earlier stay in the previous group.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * Created on first use and shared by every grouped button.
	 */
	private FocusListener fListener;
	
	/**
	 * May be null; it is notified only from focusGained.
	 */
	private PzButtonPanelSelectionListener sListener;

	public PzButtonPanel() {
		super();
		init();
	}

	public PzButtonPanel(LayoutManager layout) {
		super(layout);
		init();
	}

	public PzButtonPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		init();
	}

	public PzButtonPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		init();
	}
	
	private FocusListener getFocusListener() {
		if (fListener == null)
			fListener = new FocusListener () {
				@Override
				public void focusLost(FocusEvent e) {
				}
				
				// The cast holds because add registers this listener only on AbstractButton
				// instances.
				@Override
				public void focusGained(FocusEvent e) {
					if (!isGroupSelectionFollowFocus())
						return;
					((AbstractButton)e.getSource()).setSelected(true);
					if (sListener != null)
						sListener.buttonSelected((AbstractButton)e.getSource());
				}
			};
		return fListener;
	}
	
	/**
	 * Only these three overloads group buttons; Container's other forms, such as add(String,
	 * Component), place a button without grouping it or attaching the focus listener.
	 */
	public Component add (Component comp) {
		if (comp instanceof AbstractButton) {
			buttonGroup.add((AbstractButton)comp);
			comp.addFocusListener(getFocusListener());
		}
		return super.add(comp);
	}
	
	public void add (Component comp, Object constraints) {
		super.add(comp, constraints);
		if (comp instanceof AbstractButton) {
			buttonGroup.add((AbstractButton)comp);
			comp.addFocusListener(getFocusListener());
		}
	}

	public Component add (Component comp, int index) {
		if (comp instanceof AbstractButton) {
			buttonGroup.add((AbstractButton)comp);
			comp.addFocusListener(getFocusListener());
		}
		return super.add (comp, index);

	}

	private void init() {
		// Makes this panel's own policy govern traversal among its children instead of the
		// enclosing focus cycle root's policy.
		setFocusTraversalPolicyProvider(true);
		setFocusTraversalPolicy(new PzButtonPanelFocusTraversalPolicy());

		ActionListener actionHandler = new ActionHandler();

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fires these bindings while any child has focus; Tab
		// is bound too, so it reaches ActionHandler's skip action.
		registerKeyboardAction(actionHandler,
				ActionHandler.FORWARD, KeyStroke
						.getKeyStroke(KeyEvent.VK_RIGHT, 0),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(actionHandler,
				ActionHandler.FORWARD, KeyStroke
						.getKeyStroke(KeyEvent.VK_DOWN, 0),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(actionHandler,
				ActionHandler.BACKWARD, KeyStroke
						.getKeyStroke(KeyEvent.VK_LEFT, 0),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(actionHandler,
				ActionHandler.BACKWARD, KeyStroke
						.getKeyStroke(KeyEvent.VK_UP, 0),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(actionHandler,
				ActionHandler.SKIP, KeyStroke
						.getKeyStroke(KeyEvent.VK_TAB, 0),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		setGroupSelectionFollowFocus(true);
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
	}

	public boolean isGroupSelectionFollowFocus() {
		return isGroupSelectionFollowFocus;
	}

	public void setGroupSelectionFollowFocus(boolean groupSelectionFollowFocus) {
		isGroupSelectionFollowFocus = groupSelectionFollowFocus;
	}

	private static ButtonGroup getButtonGroup(AbstractButton button) {
		ButtonModel model = button.getModel();
		// Only a DefaultButtonModel exposes its group; buttons with another model type count as
		// ungrouped.
		if (model instanceof DefaultButtonModel) {
			return ((DefaultButtonModel) model).getGroup();
		}
		return null;
	}

	private class PzButtonPanelFocusTraversalPolicy extends
			LayoutFocusTraversalPolicy {
		/**
		 * The serial version UID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * False during ordinary traversal; ActionHandler sets it only for the length of one arrow
		 * or Tab action.
		 */
		private boolean isAlternativeFocusMode;

		public boolean isAlternativeFocusMode() {
			return isAlternativeFocusMode;
		}

		public void setAlternativeFocusMode(boolean alternativeFocusMode) {
			isAlternativeFocusMode = alternativeFocusMode;
		}

		/**
		 * {@inheritDoc}
		 */
		protected boolean accept(Component c) {
			// With three grouped buttons and the second selected, the first and third are
			// rejected, so Tab lands on the second; with no selection every button is accepted.
			if ((!isAlternativeFocusMode())
					&& (c instanceof AbstractButton)) {
				AbstractButton button = (AbstractButton) c;
				ButtonGroup group = getButtonGroup(button);
				if ((group != null) && (group.getSelection() != null)
						&& (!button.isSelected())) {
					return false;
				}
			}
			return super.accept(c);
		}

		/**
		 * {@inheritDoc}
		 */
		public Component getComponentAfter(Container aContainer,
				Component aComponent) {
			Component componentAfter = super.getComponentAfter(aContainer,
					aComponent);
			// Ordinary traversal may get null past the last component; in alternative mode that
			// null wraps to the first component.
			if (!isAlternativeFocusMode()) {
				return componentAfter;
			}
			return ((componentAfter == null) ? getFirstComponent(aContainer)
					: componentAfter);
		}

		/**
		 * {@inheritDoc}
		 */
		public Component getComponentBefore(Container aContainer,
				Component aComponent) {
			Component componentBefore = super.getComponentBefore(aContainer,
					aComponent);
			if (!isAlternativeFocusMode()) {
				return componentBefore;
			}
			return ((componentBefore == null) ? getLastComponent(aContainer)
					: componentBefore);
		}

	}

	private class ActionHandler implements ActionListener {
		private static final String FORWARD = "moveSelectionForward";
		private static final String BACKWARD = "moveSelectionBackward";
		private static final String SKIP = "moveSelectionSkip";

		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(ActionEvent e) {
			// Arrow handling works only while the panel keeps its own policy; installing another
			// policy makes these keys do nothing.
			FocusTraversalPolicy ftp = getFocusTraversalPolicy();
			if (ftp instanceof PzButtonPanelFocusTraversalPolicy) {
				PzButtonPanelFocusTraversalPolicy xftp = (PzButtonPanelFocusTraversalPolicy) ftp;
				String actionCommand = e.getActionCommand();
				Component fo = KeyboardFocusManager
						.getCurrentKeyboardFocusManager().getFocusOwner();
				Component next = null;
				// Alternative mode makes unselected buttons candidates and lets the ends wrap; it
				// is switched off again below, before focus moves.
				xftp.setAlternativeFocusMode(true);

				if (FORWARD.equals(actionCommand)) {
					next = xftp.getComponentAfter(PzButtonPanel.this, fo);
					// The target is shown pressed; the old focus owner is released below, and the
					// target stays pressed until a later action releases it as focus owner.
					if (next instanceof AbstractButton)
						((AbstractButton)next).getModel().setPressed(true);
				} else if (BACKWARD.equals(actionCommand)) {
					next = xftp.getComponentBefore(PzButtonPanel.this, fo);
					if (next instanceof AbstractButton)
						((AbstractButton)next).getModel().setPressed(true);
				} else if (SKIP.equals(actionCommand)) {
					// Skip requests focus for the panel itself and leaves next null, so only the
					// release of the old focus owner follows.
					requestFocus(false);
				} else {
					throw new AssertionError(
							"Unexpected action command: " + actionCommand);
				}
				xftp.setAlternativeFocusMode(false);
				if (fo instanceof AbstractButton) {
					AbstractButton b = (AbstractButton)fo;
					b.getModel().setPressed(false);
				}
				if ((next != null) 
						&& (fo instanceof AbstractButton) 
						&& (next instanceof AbstractButton)) {
					// Groups compare by reference, so two ungrouped buttons (both null) count as
					// the same group and focus still moves between them.
					ButtonGroup group = getButtonGroup((AbstractButton) fo);
					AbstractButton nextButton = (AbstractButton) next;
					// Moving into a different group changes neither selection nor focus, so that
					// button is released again.
					if (group != getButtonGroup(nextButton)) {
						nextButton.getModel().setPressed(false);
						return;
					}
					
					// Selection is set before focus is requested, so it changes even if focus is
					// refused; on success focusGained selects again, with no effect, and notifies
					// the listener.
					if ((isGroupSelectionFollowFocus()) 
							&& (group != null) 
							&& (group.getSelection() != null)
							&& (!nextButton.isSelected())) {
					    nextButton.setSelected(true);
					}
					next.requestFocusInWindow();
				}
				
			}
		}
	}
	
	/**
	 * Scans direct children, not the group, and returns the last selected button found, or null
	 * when none is selected or the buttons sit in nested containers.
	 */
	public AbstractButton getSelectedButton () {
		Component[] components = getComponents();
		AbstractButton result = null;
		for (int i = 0; i < components.length; i++) {
			if ((components[i] instanceof AbstractButton)
					&& (((AbstractButton)components[i]).isSelected()))
				result = (AbstractButton)components[i];
		}
		return result;
	}

	/**
	 * Same scan as getSelectedButton, returning that button's action command, or null.
	 */
	public String getSelectedButtonActionCommand () {
		Component[] components = getComponents();
		String result = null;
		for (int i = 0; i < components.length; i++) {
			if ((components[i] instanceof AbstractButton)
					&& (((AbstractButton)components[i]).isSelected()))
				result = ((AbstractButton)components[i]).getActionCommand();
		}
		return result;
	}

	public void setButtonGroup(ButtonGroup buttonGroup) {
		this.buttonGroup = buttonGroup;
	}

	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	public void setSelectionListener(PzButtonPanelSelectionListener sListener) {
		this.sListener = sListener;
	}

	public PzButtonPanelSelectionListener getSelectionListener() {
		return sListener;
	}

}
