package rs.evvinor.creator.tools.conversions;

/**
 * Maps a trimmed numeric document code to a quoted document-type name, for example "1200" to
 * 'FAKTURA' and "2300" to 'DAT_AVANS'. Any other code gives two quotes with nothing between them,
 * and null input throws when trim is called.
 */
public class DokumentTipConversion implements Conversion {

    @Override
    public Object convert(String value) {
        String ret = "";
        if ("1200".equals(value.trim())) { ret = "FAKTURA"; } else
        if ("2200".equals(value.trim())) { ret = "RACUN_DOBAVLJACA"; } else
        if ("2240".equals(value.trim())) { ret = "KALKULACIJA"; } else
        if ("1300".equals(value.trim())) { ret = "PRIMLJEN_AVANS"; } else
        if ("2300".equals(value.trim())) { ret = "DAT_AVANS"; }
        return "'" + ret + "'";
    }

}
