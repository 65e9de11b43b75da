package rs.evvinor.creator.tools.conversions;

public class Double implements Conversion {

    @Override
    public Object convert(String value) {
        try {
            java.lang.Double d = java.lang.Double.valueOf(value);
            return d;
        } catch (NumberFormatException e) {
            return new java.lang.Double(0);
        }
    }
    
}
