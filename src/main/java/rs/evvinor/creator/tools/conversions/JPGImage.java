package rs.evvinor.creator.tools.conversions;

/**
 * Escapes quotes and backslashes, appends ".jpg" and quotes the result, so abc gives 'abc.jpg'.
 */
public class JPGImage implements Conversion {

    @Override
    public Object convert(String value) {
        return "'" + value.replace("'", "''").replace("\\", "\\\\") + ".jpg" + "'";
    }

}
