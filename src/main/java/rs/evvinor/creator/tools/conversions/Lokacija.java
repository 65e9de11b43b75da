package rs.evvinor.creator.tools.conversions;

/**
 * Returns a quoted whole number padded to at least two digits, so "3.0" gives '03' and "123" gives
 * '123'. Empty or unparseable input gives '00'.
 */
public class Lokacija implements Conversion {

    @Override
    public Object convert(String value) {
        try {
            return !"".equals(value) ? String.format("'%02d'", (int)java.lang.Double.valueOf(value).doubleValue()) : "'00'";
          } catch (Exception e) {
            return "'00'";
          }
    }

}
