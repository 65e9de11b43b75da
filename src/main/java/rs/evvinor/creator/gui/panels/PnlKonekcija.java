/*
 * Builds the database-connection step of a panel sequence: host, user, password and a driver type,
 * laid out with absolute bounds. The driver choices come from the "driver" elements of Config.xml,
 * each turned into a ComboBoxItem holding its name, class and protocol attributes. Pingit checks
 * the host. It runs when the host field loses focus and when the ping button is pressed, and its
 * result is shown in lblAdresa on a green or red background. Through PzPanelInterface, endCheck
 * requires non-blank host, user and password and only then copies the chosen driver into
 * selectedItem, which getSelectedItem later exposes.
 */
package rs.evvinor.creator.gui.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;
import rs.evvinor.creator.tools.ComboBoxItem;
import rs.evvinor.creator.tools.xml.XmlParser;

public class PnlKonekcija extends javax.swing.JPanel implements PzPanelInterface, ActionListener {

	/**
	 * Default id and type; the two-argument constructor replaces both before the GUI is built, and
	 * getIdentifier and getPanelType return them.
	 */
	private String  identifier				= "KONEKCIJA";
	private Byte    panelType				= Settings.TYPE_NOVA_BAZA;

	private JLabel  lblKonekcija;
	private JLabel  lblHost;
	private JLabel  lblPass;
	private JTextField  txtHost;
	private JPanel    pnl1;
	private JLabel  lblAdresa;
	private JComboBox cmbTipDb;
	private JPasswordField  txtPass;
	private JTextField  txtUser;
	private JLabel  lblTipDB;
	private JLabel  lblUser;
	/**
	 * Filled by Pingit only when resolution and the reachability call do not throw; tmpaddress is
	 * the text shown before "/Dostupan Host".
	 */
	private String  tmpHost, tmpaddress;
	private Document              doc;
	

	/**
	 * Returns the txtHost
	 * @return the txtHost
	 */
	public JTextField getTxtHost() {
		return txtHost;
	}

	/**
	 * Does nothing; the host field is not replaceable.
	 */
	public void setTxtHost(final JTextField txtHost) {
	}

	/**
	 * Returns the txtPass
	 * @return the txtPass
	 */
	public JTextField getTxtPass() {
		return txtPass;
	}

	/**
	 * Does nothing; the password field is not replaceable.
	 */
	public void setTxtPass(final JTextField txtPass) {
	}

	/**
	 * Stays null until endCheck passes or setSelectedItem is called, so readers must not rely on
	 * it earlier.
	 */
	private ComboBoxItem selectedItem = null;
	private JButton btnPing;

	public PnlKonekcija() {
		super();
		initGUI();
	}

	public PnlKonekcija(final Byte type, final String id) {
		super();
		panelType = type;
		identifier = id;
		initGUI();
	}

	public void initGUI() {
		// With no layout manager every child needs setBounds; pnl1 also has none, so the
		// BorderLayout constraints passed when adding lblHost and txtHost have no effect.
		this.setLayout(null);
		{
			lblKonekcija = new JLabel();
			this.add(lblKonekcija);
			lblKonekcija.setText("Konekcija:");
			lblKonekcija.setBounds(12, 12, 254, 16);
		}
		{
			txtHost = new JTextField();
			txtHost.setBounds(108, 21, 133, 22);
			// Leaving the host field runs the same reachability check as the ping button, which
			// can wait up to 3000 ms for the answer.
			txtHost.addFocusListener(new FocusListener() {

				@Override
				public void focusGained(final FocusEvent e) {

				}

				@Override
				public void focusLost(final FocusEvent e) {
					if(Pingit()){
						lblAdresa.setBackground(Color.green);
						lblAdresa.setText(tmpaddress+"/Dostupan Host");
					}else{
						lblAdresa.setBackground(Color.RED);
						lblAdresa.setText("--/Nedostupan Host");
					}

				}
			});
			txtHost.requestFocusInWindow();
		}
		{
			txtUser = new JTextField();
			txtUser.setBounds(108, 84, 133, 22);
		}
		{
			txtPass = new JPasswordField();
			txtPass.setBounds(108, 110, 133, 22);
		}
		{
			pnl1 = new JPanel();
			pnl1.setLayout(null);
			this.add(pnl1);
			pnl1.setBounds(12, 30, 572, 176);
			pnl1.setBorder(null);
				{
					lblHost = new JLabel();
					pnl1.add(lblHost, BorderLayout.CENTER);
					lblHost.setText("DB Server Host:");
					lblHost.setBounds(11, 22, 87, 20);
				}
				{
					pnl1.add(txtHost, BorderLayout.NORTH);
					// Starts at "localhost", so a user can accept the default without typing and
					// still pass the non-blank host check.
					txtHost.setText("localhost");
				}
				{
			      try {
						// On any load or parse failure the trace is printed and doc stays null,
						// which the null guard below turns into an empty combo box.
						this.doc = XmlParser.loadXML("Config.xml");
					} catch (final IOException e1) {
						e1.printStackTrace();
					} catch (final ParserConfigurationException e1) {
						e1.printStackTrace();
					} catch (final SAXException e1) {
						e1.printStackTrace();
					}

					// Each driver element needs name, class and protocol attributes. For a missing
					// one, getNamedItem returns null and getNodeValue then throws. Without a
					// readable Config.xml no driver is offered.
					final NodeList drivers = this.doc != null ? this.doc.getElementsByTagName("driver") : null;
					cmbTipDb = new JComboBox();
					// The null test sits in the loop condition, so a missing document gives zero
					// iterations instead of an exception.
					for(int i=0;drivers != null && i<drivers.getLength();i++) {
						ComboBoxItem item = new ComboBoxItem();
						item.setName(drivers.item(i).getAttributes().getNamedItem("name").getNodeValue());
						item.setDriver(drivers.item(i).getAttributes().getNamedItem("class").getNodeValue());
						item.setProtocol(drivers.item(i).getAttributes().getNamedItem("protocol").getNodeValue());
						cmbTipDb.addItem(item);
					}


					pnl1.add(cmbTipDb);
					cmbTipDb.setBounds(108, 143, 133, 22);
				}
				{
					pnl1.add(txtPass);
					txtPass.setText("DB_PASSWORD_PLACEHOLDER");
				}
				{
					pnl1.add(txtUser);
					txtUser.setText("evvinor");
				}
				{
					lblTipDB = new JLabel();
					pnl1.add(lblTipDB);
					lblTipDB.setText("DB Tip:");
					lblTipDB.setBounds(11, 143, 87, 22);
				}
				{
					lblPass = new JLabel();
					pnl1.add(lblPass);
					lblPass.setText("DB Lozinka:");
					lblPass.setBounds(11, 110, 87, 22);
				}
				{
					lblUser = new JLabel();
					pnl1.add(lblUser);
					lblUser.setText("DB Korisnik:");
					lblUser.setBounds(11, 84, 87, 22);
				}
				{
					lblAdresa = new JLabel();
					lblAdresa.setHorizontalAlignment(SwingConstants.LEFT);
					// Opaque, so the green or red status background is painted.
					lblAdresa.setOpaque(true);
					lblAdresa.setBounds(311, 22, 251, 21);
					pnl1.add(lblAdresa);

					btnPing = new JButton("ping");
					btnPing.setBounds(249, 22, 52, 21);
					pnl1.add(btnPing);
					// The panel itself handles the click, in actionPerformed.
					btnPing.addActionListener(this);
				}
			}


	}

	/**
	 * Returns the txtUser
	 * @return the txtUser
	 */
	public JTextField getTxtUser() {
		return txtUser;
	}

	/**
	 * Does nothing; the user field is not replaceable.
	 */
	public void setTxtUser(final JTextField txtUser) {
	}

	/**
	 * @return the selectedItem
	 */
	public ComboBoxItem getSelectedItem() {
		return this.selectedItem;
	}

	/**
	 * @param selectedItem the selectedItem to set
	 */
	public void setSelectedItem(final ComboBoxItem selectedItem) {
		this.selectedItem = selectedItem;
	}

	public boolean Pingit() {
		boolean succeeded = false;
		   try {
			   succeeded = InetAddress.getByName(txtHost.getText()).isReachable(3000);
			   tmpaddress = InetAddress.getByName(txtHost.getText()).getHostAddress();
			   tmpHost = InetAddress.getByName(txtHost.getText()).getHostName();
		    } catch (final UnknownHostException e) {
		     // nothing to do, succeeded shall be already false
		    } catch (final IOException e) {
		     // nothing to do, succeeded shall be already false
		    }
		   return succeeded;
	}

	@Override
	public Byte getPanelType() {
		return this.panelType;
	}

	@Override
	public boolean beginInit() {
		return true;
	}

	@Override
	public boolean endCheck() {
		// Fields are checked in the order host, user, password, and each value is trimmed, so "
		// " counts as empty. The first failing field gets focus and the step is refused.
		if (txtHost.getText().trim().length()==0) {
			txtHost.requestFocus();
			return false;
		}
		if(txtUser.getText().trim().length()==0) {
			txtUser.requestFocus();
			return false;
		}
		if(txtPass.getText().trim().length()==0) {
			txtPass.requestFocus();
			return false;
		}

		// Read only after the text checks pass; with no drivers loaded the combo has no selection
		// and this stores null.
		selectedItem = (ComboBoxItem)cmbTipDb.getSelectedItem();

		return true;
	}

	@Override
	public boolean setsRoute() {
		return false;
	}

	@Override
	public String getIdentifier() {
		return this.identifier;
	}

	@Override
	public Byte getPanelId() {
		return Settings.ID_PNL_KONEKCIJA;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// Only btnPing is handled; it updates the status label exactly as leaving the host field
		// does.
		if (event.getSource().equals(btnPing)) {
			if(Pingit()){
				lblAdresa.setBackground(Color.green);
				lblAdresa.setText(tmpaddress+"/Dostupan Host");
			}else{
				lblAdresa.setBackground(Color.RED);
				lblAdresa.setText("--/Nedostupan Host");
			}
		}
	}

	@Override
	public void reset() {
		// Clears only the status text; the input fields and the label's last background colour are
		// kept.
		lblAdresa.setText("");
	}

	/**
	 * setText fires no focus event, so setting the host this way does not trigger Pingit.
	 */
	public void setHost(final String hostAddr) {
		txtHost.setText(hostAddr);
	}

}
