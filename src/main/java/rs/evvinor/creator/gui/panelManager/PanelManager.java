/*
 * Drives a wizard over a list of panels, showing one at a time inside mainPanel. Next first asks
 * the active panel's endCheck, then getNext picks the following panel on the current route, and
 * reinit shows that panel and sets which of Back, Next and End are visible. A route is the panel
 * type taken from the last panel whose setsRoute returned true; panels on it are visited in list
 * order, skipping any whose identifier equals the active one's. Every panel must implement
 * PzPanelInterface.
 */
package rs.evvinor.creator.gui.panelManager;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class PanelManager {

	private Vector<JPanel> panelList;
	JButton btnBack, btnNext, btnEnd;
	int active = 0;
	/**
	 * Route type; it changes only when getNext runs on a panel whose setsRoute is true.
	 */
	Byte actualType;
	String actualId;
	JPanel mainPanel;

	public PanelManager(Vector<JPanel> pnls, JPanel mainPanel, JButton btnBack, JButton btnNext, JButton btnEnd) {
		panelList = pnls;
		this.btnBack = btnBack;
		this.btnNext = btnNext;
		this.btnEnd = btnEnd;
		this.mainPanel = mainPanel;
		// A non-null list must hold at least one panel, because the first is shown at once.
		if (pnls != null) {
			pnls.get(0).setVisible(true);
			for (int i = 1; i < panelList.size(); i++) {
				panelList.get(i).setVisible(false);
			}
		}
		reinit();
	}

	public void Next() {
		switchPanels(true);
	}

	public void Back() {
		switchPanels(false);
	}

	public void switchPanels(boolean next) {
		if (next) {
			// The wizard moves forward only when the current panel accepts its input. -1 means no
			// later panel is on this route, so the current panel stays.
			if (((PzPanelInterface) panelList.get(active)).endCheck()) {
				active = getNext() != -1 ? getNext() : active;
				reinit();
			}
		} else {
			active = getPrevious() != -1 ? getPrevious() : active;
			reinit();
		}
	}

	public void goToBeginning() {
		active = 0;
		reinit();
	}

	private void reinit() {
		if (panelList != null) {
			for (int i = 0; i < panelList.size(); i++) {
				if (i == active) {
					mainPanel.remove(panelList.get(i));
					mainPanel.add(panelList.get(i));
					panelList.get(i).setVisible(true);

				} else {
					panelList.get(i).setVisible(false);
				}
			}
		}

		if (active == 0) {
			btnBack.setVisible(false);
			btnEnd.setVisible(false);
			btnNext.setVisible(true);
		} else {
			if (getNext() == -1) {
				btnNext.setVisible(false);
				btnEnd.setVisible(true);
				btnBack.setVisible(true);
			} else {
				btnNext.setVisible(true);
				btnBack.setVisible(true);
				btnEnd.setVisible(false);
			}

		}

	}

	public Vector<JPanel> getPanelList() {
		return panelList;
	}

	public void setPanelList(Vector<JPanel> panelList) {
		this.panelList = panelList;
	}

	/**
	 * Example: with types 1, 1, 2, 1, identifiers a, b, c, d, and panel 0 setting the route, this
	 * returns 1 from index 0, and from index 1 it skips index 2 and returns 3.
	 */
	private int getNext() {
		if (((PzPanelInterface) panelList.get(active)).setsRoute()) {
			actualType = ((PzPanelInterface) panelList.get(active)).getPanelType();
		}
		actualId = ((PzPanelInterface) panelList.get(active)).getIdentifier();
		for (int i = active; i < panelList.size(); i++) {
			if (((PzPanelInterface) panelList.get(i)).getPanelType() == actualType) {
				if (!((PzPanelInterface) panelList.get(i)).getIdentifier().equals(actualId)) {
					return i;
				}
			}
		}
		return -1;
	}

	private int getPrevious() {
		actualId = ((PzPanelInterface) panelList.get(active)).getIdentifier();
		// Scans backward with the route type kept from getNext, so in that example it returns 1
		// from index 3.
		for (int i = active; i >= 0; i--) {
			if (((PzPanelInterface) panelList.get(i)).getPanelType() == actualType) {
				if (!((PzPanelInterface) panelList.get(i)).getIdentifier().equals(actualId)) {
					return i;
				}
			}
		}
		return -1;
	}

	public JPanel getActivePanel() {
		return panelList.get(active);
	}

}
