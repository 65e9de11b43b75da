package rs.evvinor.creator.tools.conversions;

/**
 * Only an exact, case-sensitive "K" gives 0; every other value, including "k", gives 1.
 */
public class SrKos implements Conversion {
    
    public Object convert(String value) {
        
        if (value.equals("K"))
            return (short)0;
        
        return (short)1;
        
    }

}
