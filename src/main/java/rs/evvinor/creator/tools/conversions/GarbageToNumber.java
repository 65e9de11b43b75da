package rs.evvinor.creator.tools.conversions;

/**
 * Keeps only the digits of the input and quotes them, so "12-34a" gives '1234'. Empty input, "0",
 * or input with no digits gives null.
 */
public class GarbageToNumber implements Conversion {

    @Override
    public Object convert(String value) {
        
        String res = !value.equals("") && !value.equals("0") ? value.replaceAll("\\D", "") : null;
        if (res != null && res.equals("")) {
            res = null;
        }
        return res != null ? "'" + res + "'" : null;
    }

}
