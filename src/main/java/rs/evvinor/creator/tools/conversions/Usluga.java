package rs.evvinor.creator.tools.conversions;

/**
 * Strips leading zeros, escapes quotes and backslashes, and prefixes U inside the quotes, so
 * "0012" gives 'U12'.
 */
public class Usluga implements Conversion {

    @Override
    public Object convert(String value) {
        return "'U" + value.replaceAll("^0+", "").replace("'", "''").replace("\\", "\\\\") + "'";
    }

}
