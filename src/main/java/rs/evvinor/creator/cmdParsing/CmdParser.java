package rs.evvinor.creator.cmdParsing;

import java.util.LinkedList;
import java.util.List;

public class CmdParser {

	public static String CMD_TYPE = "--type";
	public static String CMD_SOURCE_DB = "--source-db";
	public static String CMD_TARGET_DB = "--target-db";
	public static String CMD_SERVER_ADDRESS = "--server-address";

	public static String USAGE = "java -jar PzCreator --type new-year --source-db 2014alpha 2014beta 2014gamma --target-db 2015alpha 2015beta 2015gamma --server-address 10.10.10.10";
	public static String CMD_TYPE_NEW_YEAR = "new-year";
	private CmdParams cmdParams;

	/**
	 * Fewer than three arguments leave cmdParams null and skip every check, so getParams then
	 * returns null.
	 */
	public CmdParser(String[] args) throws ParamParsingException {

		/*
		 * Minimal length so we can continue.
		 */
		if (args.length < 3) {
			return;
		}

		this.cmdParams = new CmdParams();
		// Only the first value after --type or --server-address is kept. When a value is absent,
		// the empty string is stored.
		this.cmdParams.setType(extractParams(args, CMD_TYPE).size() > 0 ? extractParams(args, CMD_TYPE).get(0) : "");
		this.cmdParams.setSourceDb(extractParams(args, CMD_SOURCE_DB));
		this.cmdParams.setTargetDb(extractParams(args, CMD_TARGET_DB));
		this.cmdParams.setServerAddress(extractParams(args, CMD_SERVER_ADDRESS).size() > 0 ? extractParams(args, CMD_SERVER_ADDRESS).get(0) : "");
		
		checkPramsForError(this.cmdParams);
	}
	
	public CmdParams getParams() {
		return this.cmdParams;
	}

	/**
	 * Collects the values following the given parameter word, up to the next
	 * argument that starts with "-".
	 */
	private List<String> extractParams(String[] args, String paramWord) {
		// If paramWord is absent, the first loop ends at args.length and the result is empty. Only
		// the first occurrence counts. For example, "--source-db a b --target-db c" gives [a, b].
		// A value starting with "-" can never be collected.
		int i = 0;
		List<String> params = new LinkedList<>();

		// Skip everything until you hit the correct parameter
		for (i = 0; i < args.length; i++) {
			if (args[i].equals(paramWord)) {
				break;
			}
		}

		// Skip the parameter word
		i++;

		// Save all parameters until you reach new one
		for (; i < args.length; i++) {
			if (args[i].startsWith("-")) {
				break;
			}
			params.add(args[i]);
		}
		
		return params;
	}

	/**
	 * The checks stop at the first failure in this order. Empty source and target lists pass the
	 * size check.
	 */
	private void checkPramsForError(CmdParams cmdParams) throws ParamParsingException {
		
		// Check if mandatory fields exists
		if (cmdParams.getType() == null || cmdParams.getType().equals("")) {
			throw new ParamParsingException("Missing param: type. \nexample usage: \n" + USAGE);
		}
		
		// Check if source and destination db have the same number of elements.
		if (cmdParams.getSourceDb().size() != cmdParams.getTargetDb().size()) {
			throw new ParamParsingException("Number of source and destination names must be the same. \nexample usage: \n" + USAGE);
		}
		
		// Check if type value is valid.
		if (!cmdParams.getType().equals(CMD_TYPE_NEW_YEAR)) {
			throw new ParamParsingException("Bad type param value.\nexample usage: \n" + USAGE);
		}
		
	}
}
