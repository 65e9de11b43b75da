/*
 * Returns true when the current record's untrimmed FAK_VP value is exactly 2200 or 2240, and false
 * for any other value; args is ignored.
 */
package rs.evvinor.creator.tools.functions;

import rs.evvinor.creator.tools.migration.Field;

public class KalkulacijaCondition implements Function {

	@Override
	public Object execute(Field f, String args) throws Exception {

		if(f.getMigrationMap().getFieldDbfNamed("FAK_VP").getDbfField().get().equals("2200") || f.getMigrationMap().getFieldDbfNamed("FAK_VP").getDbfField().get().equals("2240")){
			return true;
		}
		return false;
	}

}
