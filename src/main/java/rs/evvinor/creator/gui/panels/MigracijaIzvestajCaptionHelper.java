package rs.evvinor.creator.gui.panels;

/**
 * Builds the caption of the migration progress bar from the table pair being migrated and the
 * record reached, e.g. "KUPCI14.dbf -> komitent: 12/40".
 */
public class MigracijaIzvestajCaptionHelper {

	private String fromTable = "";
	private String toTable = "";
	private String state = "";
	private String finalState = "";

	public void setFromTable(String fromTable) {
		this.fromTable = fromTable;
	}

	public void setToTable(String toTable) {
		this.toTable = toTable;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setFinalState(String finalState) {
		this.finalState = finalState;
	}

	public String getProduct() {
		return fromTable + " -> " + toTable + ": " + state + "/" + finalState;
	}
}
