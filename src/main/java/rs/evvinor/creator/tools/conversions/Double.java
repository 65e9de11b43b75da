package rs.evvinor.creator.tools.conversions;

/**
 * Parses text as a boxed double. Text that fails to parse yields 0.0 instead of an exception.
 */
public class Double implements Conversion {

    @Override
    public Object convert(String value) {
        try {
            return java.lang.Double.valueOf(value);
        } catch (NumberFormatException e) {
            return new java.lang.Double(0);
        }
    }
    
}
