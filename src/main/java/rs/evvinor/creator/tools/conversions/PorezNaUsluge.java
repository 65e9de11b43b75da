package rs.evvinor.creator.tools.conversions;

/**
 * "U" in any case gives 1 and "P" gives 0. Any other text gives null, so the column stays unset.
 */
public class PorezNaUsluge implements Conversion {

    @Override
    public Object convert(String value) {
        java.lang.Short res = null;
        if (value.equalsIgnoreCase("U")) {
            res = 1;
        } else if (value.equalsIgnoreCase("P")) {
            res = 0;
        }
        return res;
    }

}
