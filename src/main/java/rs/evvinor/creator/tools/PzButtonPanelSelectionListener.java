/*
 * Callback that PzButtonPanel invokes with each button it selects because that button gained
 * focus.
 */
package rs.evvinor.creator.tools;

import javax.swing.AbstractButton;

public interface PzButtonPanelSelectionListener {
	void buttonSelected(AbstractButton button);
}
