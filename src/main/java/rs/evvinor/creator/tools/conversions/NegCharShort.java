package rs.evvinor.creator.tools.conversions;

/**
 * Inverse of CharShort: "N" gives 1, while "D" or any other text gives 0, and null stays null; the
 * comparison ignores case.
 */
public class NegCharShort implements Conversion {

    @Override
    public Object convert(String value) {
        if (value == null)
            return null;
        if (value.equalsIgnoreCase("D"))
            return (short)0;
        if (value.equalsIgnoreCase("N"))
            return (short)1;
        return (short)0;
    }

}
