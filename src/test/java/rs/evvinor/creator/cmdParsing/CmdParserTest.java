/*
 * Checks CmdParser: each --word collects the plain words after it, and a bad command line throws
 * ParamParsingException, whose message starts with the reason and ends with USAGE.
 */
package rs.evvinor.creator.cmdParsing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

public class CmdParserTest {

	@Test
	void readsTheValuesAfterEachParameterWord() throws Exception {
		// extra, coming after the type, is not taken as part of it; an absent server address reads
		// as an empty string.
		CmdParams p = new CmdParser(new String[] { "--source-db", "a14", "b14", "--type", "new-year", "extra",
				"--target-db", "a15", "b15" }).getParams();
		assertEquals("new-year", p.getType());
		assertEquals(List.of("a14", "b14"), p.getSourceDb());
		assertEquals(List.of("a15", "b15"), p.getTargetDb());
		assertEquals("", p.getServerAddress());
		// Without source and target names, getParams returns null.
		assertNull(new CmdParser(new String[] { "--type", "new-year" }).getParams());
	}

	@Test
	void refusesAMissingTypeUnpairedNamesAndAnUnknownType() {
		// The cases in order: no --type at all, two source names against one target, and a type
		// other than new-year.
		String[][] bad = {
				{ "--source-db", "a14", "--target-db", "a15" },
				{ "--type", "new-year", "--source-db", "a14", "b14", "--target-db", "a15" },
				{ "--type", "old-year", "--source-db", "a14", "--target-db", "a15" } };
		String[] message = { "Missing param: type", "Number of source and destination names", "Bad type param value" };
		for (int i = 0; i < bad.length; i++) {
			String[] args = bad[i];
			ParamParsingException e = assertThrows(ParamParsingException.class, () -> new CmdParser(args));
			assertTrue(e.getMessage().startsWith(message[i]), e.getMessage());
			assertTrue(e.getMessage().endsWith(CmdParser.USAGE));
		}
	}
}
