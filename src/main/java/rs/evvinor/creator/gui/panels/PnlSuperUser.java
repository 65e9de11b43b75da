/*
 * Builds a fixed-position Swing form for entering a local superuser name and a password typed
 * twice, and validates it through PzPanelInterface. initGUI places three labelled fields at
 * absolute pixel bounds under a null layout, and endCheck checks them in order when the step ends.
 */
package rs.evvinor.creator.gui.panels;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;

public class PnlSuperUser extends JPanel implements PzPanelInterface {

	private static String identifier = "SUPERUSER";
	private static final Byte panelType = Settings.TYPE_NOVA_BAZA;

	private JLabel lblSuperUserUser;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPasswordField txtPassRepeat;
	private JPasswordField txtPass;
	private JTextField txtUser;
	private JLabel jLabel1;

	public JTextField getTxtPassRepeat() {
		return txtPassRepeat;
	}

	/**
	 * Each setter stores the given field and empties its text. It does not add that field to the
	 * panel, so the user still sees the field built in initGUI.
	 */
	public void setTxtPassRepeat(JPasswordField txtPassRepeat) {
		this.txtPassRepeat = txtPassRepeat;
		txtPassRepeat.setText("");
	}

	public JTextField getTxtPass() {
		return txtPass;
	}

	public void setTxtPass(JPasswordField txtPass) {
		this.txtPass = txtPass;
		txtPass.setText("");
	}

	public JTextField getTxtUser() {
		return txtUser;
	}

	public void setTxtUser(JTextField txtUser) {
		this.txtUser = txtUser;
		txtUser.setText("");
	}

	public PnlSuperUser() {
		super();
		initGUI();
	}

	private void initGUI() {
		try {
			{
				// With a null layout, every child needs setBounds, or it keeps zero size and stays
				// invisible.
				setLayout(null);
				{
					lblSuperUserUser = new JLabel();
					add(lblSuperUserUser);
					lblSuperUserUser.setBounds(26, 19, 311, 20);
					lblSuperUserUser.setText("Lokalni korisnik [Superuser]");
				}
				{
					jLabel1 = new JLabel();
					add(jLabel1);
					jLabel1.setText("Korisnik:");
					jLabel1.setBounds(26, 51, 122, 20);
				}
				{
					jLabel2 = new JLabel();
					add(jLabel2);
					jLabel2.setText("Lozinka:");
					jLabel2.setBounds(26, 78, 122, 20);
				}
				{
					jLabel3 = new JLabel();
					add(jLabel3);
					jLabel3.setText("Lozinka (ponovo):");
					jLabel3.setBounds(26, 105, 127, 20);
				}
				{
					txtUser = new JTextField();
					add(txtUser);
					txtUser.setBounds(160, 51, 177, 22);
				}
				{
					txtPass = new JPasswordField();
					add(txtPass);
					txtPass.setBounds(160, 78, 177, 22);
				}
				{
					txtPassRepeat = new JPasswordField();
					add(txtPassRepeat);
					txtPassRepeat.setBounds(160, 105, 177, 22);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean beginInit() {
		return true;
	}

	@Override
	public boolean endCheck() {
		// Checks stop at the first failure. A blank or whitespace-only user name fails first, then
		// an empty password, and each of these only moves focus. A mismatch fails last and also
		// shows a dialog. The password arrays are copied into Strings for the equality test.
		String pass = new String(txtPass.getPassword());
		String passRepeat = new String(txtPassRepeat.getPassword());

		if (txtUser.getText().trim().length() == 0) {
			txtUser.requestFocus();
			return false;
		}
		if (txtPass.getPassword().length == 0) {
			txtPass.requestFocus();
			return false;
		}
		if (!pass.equals(passRepeat)) {
			JOptionPane.showMessageDialog(null,
					"Lozinka i lozinka ponovo se razlikuju!");
			txtPassRepeat.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	public Byte getPanelType() {
		return panelType;
	}

	@Override
	public boolean setsRoute() {
		return false;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public Byte getPanelId() {
		return Settings.ID_PNL_SUPER_USER;
	}

	/**
	 * Does nothing, so the entered values stay in the fields after a reset.
	 */
	@Override
	public void reset() {
		
		
	}

}
