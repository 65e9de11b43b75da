/*
 * Adds the integer in args to the open DBF table's current record number, so args 5 at record 3
 * gives 8.
 */
package rs.evvinor.creator.tools.functions;

import rs.evvinor.creator.tools.migration.Field;

public class RowNumber implements Function {

	@Override
	public Object execute(Field f, String args) {
		// args must be present, because Integer.parseInt(null) throws NumberFormatException.
		return f.getMigrationMap().getDbfTable().getCurrentRecordNumber() + Integer.parseInt(args);
	}

}
