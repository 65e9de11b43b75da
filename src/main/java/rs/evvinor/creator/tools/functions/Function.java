/*
 * Contract for the classes named in $FUN(...) values, which MigrationUtil creates by their simple
 * class name and calls with the field and the optional args.
 */
package rs.evvinor.creator.tools.functions;

import rs.evvinor.creator.tools.migration.Field;

public interface Function {

	public Object execute(Field f, String args) throws Exception;
	
}
