/*
 * Yields an already single-quoted SQL literal: 'RACUN_DOBAVLJACA' when FAK_VP is exactly 2200, and
 * 'KALKULACIJA' for any other value.
 */
package rs.evvinor.creator.tools.functions;

import rs.evvinor.creator.tools.migration.Field;

public class KalkulacijaDiscriminator implements Function {

	@Override
	public Object execute(Field f, String args) throws Exception {
		if(f.getMigrationMap().getFieldDbfNamed("FAK_VP").getDbfField().get().equals("2200")){
			return "'RACUN_DOBAVLJACA'";
		} else {
			return "'KALKULACIJA'";
		}
	}

}
