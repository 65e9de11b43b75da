package org.prirerex.btree;

public class LongComparator implements Comparator
{

  // Protected data members
  protected Long number;

  /**
   * Constructor for the long comparator param values is key value
   */
  public LongComparator(Long val)
  {
    number = val;
  }

  /**
   * Compares given object with current
   * 
   * @param object
   *          with which current should be compared
   * @result integer that represents result of the comparation
   */
  public int compareTo(Object other)
  {
    // Long.compare gives -1, 0 or 1 and does not overflow as a difference would. Both Longs are
    // unboxed, so neither may be null.
    return Long.compare(number, ((LongComparator) other).number);
  }
}
