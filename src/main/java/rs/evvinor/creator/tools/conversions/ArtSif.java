package rs.evvinor.creator.tools.conversions;

/**
 * Strips leading zeros, escapes quotes and backslashes and quotes the result. For example,
 * "007A'B" becomes 'A''B' inside single quotes.
 */
public class ArtSif implements Conversion {

    @Override
    public Object convert(String value) {
        return "'" + value.replaceAll("^0+", "").replace("'", "''").replace("\\", "\\\\") + "'";
    }

}
