/*
 * Checked exception that carries the message for a command-line argument that fails validation.
 */
package rs.evvinor.creator.cmdParsing;

public class ParamParsingException extends Exception {

	public ParamParsingException(String message) {
		super(message);
	}
}
