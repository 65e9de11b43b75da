package rs.evvinor.creator.tools.conversions;

/**
 * Maps "" or "0" to null and otherwise strips leading zeros, so "0042" gives "42". The result is
 * not quoted.
 */
public class EmptyFK implements Conversion {

    @Override
    public Object convert(String value) {
        return (value.equals("") || value.equals("0")) ? null : value.replaceAll("^0+", "");
    }
    
}
