/*
 * Parses the command-line arguments, which fails with ParamParsingException on invalid input, and
 * passes the resulting parameters to a new PzMain.
 */
package rs.evvinor.creator;

import rs.evvinor.creator.cmdParsing.CmdParser;
import rs.evvinor.creator.cmdParsing.ParamParsingException;
import rs.evvinor.creator.gui.frames.PzMain;

public class PzCreator {

	public static void main(String[] args) throws ParamParsingException {
		CmdParser cmdParser = new CmdParser(args);
		new PzMain(cmdParser.getParams());
	}

}
