package rs.evvinor.creator.tools.conversions;

/**
 * Same as EmptyFK, with "." also treated as empty: "", "0" and "." give null and "007" gives "7".
 */
public class EmptyFKRJ implements Conversion {

    @Override
    public Object convert(String value) {
        return (value.equals("") || value.equals("0") || value.equals(".")) ? null : value.replaceAll("^0+", "");
    }
    
}
