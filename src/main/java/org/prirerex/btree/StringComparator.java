package org.prirerex.btree;

class StringComparator implements Comparator
{

  // protected data members
  protected String text;

  /**
   * constructor for the string comparator parameter is key for operation
   */
  public StringComparator(String val)
  {
    text = val;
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
    // Plain case-sensitive String order, so "B" sorts before "a". other must be a
    // StringComparator.
    return (text.compareTo(((StringComparator) other).text));
  }

  /**
   * Returns string which holds the key
   * 
   * @return string
   */
  public Object getKey()
  {
    return text;
  }
}
