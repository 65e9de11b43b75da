/*
 * Converts one raw field string into the value written to a target column.
 */
package rs.evvinor.creator.tools.conversions;

public interface Conversion {

    /**
     * The implementations return quoted literals, boxed numbers, or null for absent values.
     */
    public abstract Object convert(String value);

}
