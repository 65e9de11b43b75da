/*
 * Returns true only when the current record's untrimmed FAK_VP value is exactly the string 1200;
 * the args string is ignored.
 */
package rs.evvinor.creator.tools.functions;

import rs.evvinor.creator.tools.migration.Field;

public class FakturaCondition implements Function {

	@Override
	public Object execute(Field f, String args) throws Exception {
		return f.getMigrationMap().getFieldDbfNamed("FAK_VP").getDbfField().get().equals("1200");
	}

}
