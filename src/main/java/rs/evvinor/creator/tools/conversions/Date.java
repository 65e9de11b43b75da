package rs.evvinor.creator.tools.conversions;

import java.text.SimpleDateFormat;

/**
 * Parses a date in eight-digit yyyyMMdd form and returns it quoted in java.sql.Date's yyyy-mm-dd
 * text form. Any parse failure, including null input, yields null.
 */
public class Date implements Conversion {

    @Override
    public Object convert(String value) {
        java.sql.Date d;
        try {
            d = new java.sql.Date(new SimpleDateFormat("yyyyMMdd").parse(value).getTime());
            return "'" + d + "'";
        } catch (Exception e) {
            return null;
        }
    }
    
}
