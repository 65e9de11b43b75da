package rs.evvinor.creator.tools.conversions;

/**
 * "0" gives 1 and any other text gives 0. The value must not be null.
 */
public class NegShort implements Conversion {
    
    public Object convert (String value) {
        return value.equals("0") ? (short)1 : (short)0;
    }
}
