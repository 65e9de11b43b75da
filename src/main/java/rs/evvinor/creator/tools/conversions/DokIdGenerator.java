package rs.evvinor.creator.tools.conversions;

public class DokIdGenerator implements Conversion {

    /**
     * Static, so a single sequence is shared by every instance in the JVM.
     */
    private static int idGen = 0;
    
    @Override
    public Object convert(String value) {
        // Pre-increment makes the first id 1. Ids depend only on the number of calls, not on the
        // input value.
        idGen++;
        return new java.lang.Integer(idGen);
        
    }

}
