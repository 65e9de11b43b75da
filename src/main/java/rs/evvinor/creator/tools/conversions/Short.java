package rs.evvinor.creator.tools.conversions;

/**
 * Unparseable text throws NumberFormatException to the caller, unlike Integer and Double, which
 * fall back to zero.
 */
public class Short implements Conversion {

    @Override
    public Object convert(String value) {
        return java.lang.Short.valueOf(value);
    }

}
