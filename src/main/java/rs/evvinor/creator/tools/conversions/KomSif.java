package rs.evvinor.creator.tools.conversions;

/**
 * Same transformation as ArtSif: strips leading zeros, escapes quotes and backslashes, then
 * quotes, so "0012" gives '12'.
 */
public class KomSif implements Conversion {

    @Override
    public Object convert(String value) {
        return "'" + value.replaceAll("^0+", "").replace("'", "''").replace("\\", "\\\\") + "'";
    }

}
