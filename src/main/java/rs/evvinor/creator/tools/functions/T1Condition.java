/*
 * Tests whether the formatted FAK_POR1 value is a number other than 0.00. The quotes that
 * formatValue adds are stripped first, and text that is not a number gives false instead of an
 * exception.
 */
package rs.evvinor.creator.tools.functions;

import java.math.BigDecimal;

import org.apache.commons.lang3.math.NumberUtils;

import rs.evvinor.creator.tools.migration.Field;
import rs.evvinor.creator.tools.migration.MigrationUtil;

public class T1Condition implements Function {

	@Override
	public Object execute(Field f, String args) throws Exception {
		String val = (String) MigrationUtil.formatValue(f.getMigrationMap().getFieldDbfNamed("FAK_POR1"));
		val = val.replace("'", "");
		return NumberUtils.isNumber(val) && !new BigDecimal(val).equals(new BigDecimal("0.00"));
	}

}
