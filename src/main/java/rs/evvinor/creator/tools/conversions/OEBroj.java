package rs.evvinor.creator.tools.conversions;

public class OEBroj implements Conversion {
    
    /**
     * Regex alternatives that match a dot, a hyphen or one whitespace character, each removed
     * wherever it occurs.
     */
    private final String PATTERN = "\\.|-|\\s";

    @Override
    public Object convert(String value) {
        // Quotes are doubled before the strip, so "12.34-5 6" gives '123456'.
        return "'" + value.replace("'", "''").replaceAll(PATTERN, "") + "'";
    }

}
