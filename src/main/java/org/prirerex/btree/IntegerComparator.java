package org.prirerex.btree;

class IntegerComparator implements Comparator
{

  // Protected data members
  protected int number;

  /**
   * Constructor for the integer comparator param values is key value
   */
  public IntegerComparator(int val)
  {
    number = val;
  }

  /**
   * Compares given object with current
   * 
   * @param object
   *          with which current should be compared
   * @result integer which represents result of the comparation
   */
  public int compareTo(Object other)
  {
    // Integer.compare gives the order without the overflow of a difference. other must be an
    // IntegerComparator, or the cast throws ClassCastException.
    return Integer.compare(number, ((IntegerComparator) other).number);
  }
}
