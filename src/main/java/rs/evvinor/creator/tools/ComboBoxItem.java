package rs.evvinor.creator.tools;

/**
 * One driver entry of Config.xml, as PnlKonekcija offers it in its combo box.
 */
public class ComboBoxItem {

	private String name;
	private String driver;
	private String protocol;

	public void setName(String name) {
		this.name = name;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * The combo box shows the driver's name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
