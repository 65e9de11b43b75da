package rs.evvinor.creator.tools.conversions;

/**
 * Parses text as a boxed int. Text that fails to parse, including null, yields 0 instead of an
 * exception.
 */
public class Integer implements Conversion {

    @Override
    public Object convert(String value) {
        try {
            return java.lang.Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return new java.lang.Integer(0);
        }
    }
    
}
