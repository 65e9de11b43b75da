/*
 * Returns true when the formatted FAK_POR4 value is non-empty and not equal to 0.00. The text is
 * parsed as-is, so it must be a bare number, or new BigDecimal throws.
 */
package rs.evvinor.creator.tools.functions;

import java.math.BigDecimal;

import rs.evvinor.creator.tools.migration.Field;
import rs.evvinor.creator.tools.migration.MigrationUtil;

public class U2Condition implements Function {

	@Override
	public Object execute(Field f, String args) throws Exception {
		String val = (String) MigrationUtil.formatValue(f.getMigrationMap().getFieldDbfNamed("FAK_POR4"));
		return !"".equals(val) && !new BigDecimal(val).equals(new BigDecimal("0.00"));
	}

}
