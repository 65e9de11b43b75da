package rs.evvinor.creator.tools.conversions;

public class Integer implements Conversion {

    @Override
    public Object convert(String value) {
        try {
            java.lang.Integer i = java.lang.Integer.valueOf(value);
            return i;
        } catch (NumberFormatException e) {
            return new java.lang.Integer(0);
        }
    }
    
}
