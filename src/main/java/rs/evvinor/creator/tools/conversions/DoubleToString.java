package rs.evvinor.creator.tools.conversions;

/**
 * Truncates a numeric string toward zero and returns it unquoted, so "12.7" gives 12. Empty or
 * unparseable input gives '0' in quotes.
 */
public class DoubleToString implements Conversion {

    @Override
    public Object convert(String value) {
        try {
            return !"".equals(value) ? String.valueOf((int)java.lang.Double.valueOf(value).doubleValue()) : "'0'";
          } catch (Exception e) {
            return "'0'";
          }
    }

}
