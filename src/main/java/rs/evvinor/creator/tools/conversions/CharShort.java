package rs.evvinor.creator.tools.conversions;

/**
 * Maps a flag to a short: "D" in any case gives 1; "N" or any other text gives 0; null stays null.
 */
public class CharShort implements Conversion {

    @Override
    public Object convert(String value) {
        if (value == null)
            return null;
        if (value.equalsIgnoreCase("N")) {
            return (short)0;
        } else if (value.equalsIgnoreCase("D")) {
            return (short)1;
        } else
            return (short)0;
    }
    
}
