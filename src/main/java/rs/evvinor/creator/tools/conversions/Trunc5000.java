package rs.evvinor.creator.tools.conversions;

/**
 * Returns at most the first 5000 characters, escaped and quoted. Null or empty input gives null.
 */
public class Trunc5000 implements Conversion {

    @Override
    public Object convert(String value) {
        
        // Truncation happens before escaping, so the quoted result can be longer than 5000
        // characters.
        return value != null && !value.equals("") ? "'" + ((value.length() > 5000) ? value.substring(0, 5000) : value).replace("'", "''").replace("\\", "\\\\") + "'" : null;
    }

    
}
