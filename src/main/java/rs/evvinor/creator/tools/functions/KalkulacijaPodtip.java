/*
 * Yields a single-quoted SQL literal, 'POCETNO' when FAK_VP is exactly 2200 and 'OTPREMNICA'
 * otherwise, ready to place in VALUES.
 */
package rs.evvinor.creator.tools.functions;

import rs.evvinor.creator.tools.migration.Field;

public class KalkulacijaPodtip implements Function {

	@Override
	public Object execute(Field f, String args) throws Exception {
		if(f.getMigrationMap().getFieldDbfNamed("FAK_VP").getDbfField().get().equals("2200")){
			return "'POCETNO'";
		} else {
			return "'OTPREMNICA'";
		}
	}

}
