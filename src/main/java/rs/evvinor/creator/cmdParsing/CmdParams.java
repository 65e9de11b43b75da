package rs.evvinor.creator.cmdParsing;

import java.util.List;

/**
 * Values read from the command line by CmdParser. The source and target lists are paired by
 * index.
 */
public class CmdParams {

	private String type;
	private List<String> sourceDb;
	private List<String> targetDb;
	private String serverAddress;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getSourceDb() {
		return sourceDb;
	}

	public void setSourceDb(List<String> sourceDb) {
		this.sourceDb = sourceDb;
	}

	public List<String> getTargetDb() {
		return targetDb;
	}

	public void setTargetDb(List<String> targetDb) {
		this.targetDb = targetDb;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}
}
