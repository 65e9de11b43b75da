package org.prirerex.btree;

/**
 * Interface which has to be implemented by custom comparators
 */

public interface Comparator
{

  /**
   * This function compares given object with current
   * @param--object
   * @return--int which represents result of the comparation
   * 
   * */

  public int compareTo(Object other);
}
