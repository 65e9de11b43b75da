package org.prirerex.btree;

import java.util.Enumeration;
import java.util.Vector;

/**
 * B-tree of key/value pairs. The order is the most children a node may have, so a node holds at
 * most order - 1 keys. Keys are compared through the Comparator classes of this package: a String
 * through StringComparator, an Integer through IntegerComparator and a Long through LongComparator.
 * Putting a key again replaces its value. The order must be at least 3.
 */
public class BTree
{

  private final int order;
  private Node root = new Node();
  private String fieldName;

  private static class Entry
  {
    Comparator comparator;
    Object key;
    Object value;
  }

  private static class Node
  {
    Vector<Entry> entries = new Vector<Entry>();
    Vector<Node> children = new Vector<Node>();
  }

  /**
   * A full node's upper half, split off during an insert, with the entry that moves up.
   */
  private static class Split
  {
    Entry median;
    Node right;
  }

  public BTree(int order)
  {
    this.order = order;
  }

  public String getFieldName()
  {
    return fieldName;
  }

  public void setFieldName(String fieldName)
  {
    this.fieldName = fieldName;
  }

  public void put(Object key, Object value)
  {
    Entry entry = new Entry();
    entry.comparator = comparatorFor(key);
    entry.key = key;
    entry.value = value;
    Split split = insert(root, entry);
    if (split != null)
    {
      // The root was split: the tree grows one level at the top.
      Node newRoot = new Node();
      newRoot.entries.add(split.median);
      newRoot.children.add(root);
      newRoot.children.add(split.right);
      root = newRoot;
    }
  }

  public boolean containsKey(Object key)
  {
    Comparator comparator = comparatorFor(key);
    Node node = root;
    while (node != null)
    {
      int i = position(node, comparator);
      if (i < node.entries.size() && node.entries.get(i).comparator.compareTo(comparator) == 0)
      {
        return true;
      }
      node = node.children.isEmpty() ? null : node.children.get(i);
    }
    return false;
  }

  /**
   * The keys in ascending order.
   */
  public Enumeration keys()
  {
    Vector<Object> keys = new Vector<Object>();
    collect(root, keys, true);
    return keys.elements();
  }

  /**
   * The values in the ascending order of their keys.
   */
  public Enumeration values()
  {
    Vector<Object> values = new Vector<Object>();
    collect(root, values, false);
    return values.elements();
  }

  private static Comparator comparatorFor(Object key)
  {
    if (key instanceof String)
    {
      return new StringComparator((String) key);
    }
    if (key instanceof Integer)
    {
      return new IntegerComparator((Integer) key);
    }
    if (key instanceof Long)
    {
      return new LongComparator((Long) key);
    }
    throw new IllegalArgumentException("No comparator for key " + key);
  }

  /**
   * Index of the first entry whose key is not less than the given one.
   */
  private static int position(Node node, Comparator comparator)
  {
    int i = 0;
    while (i < node.entries.size() && node.entries.get(i).comparator.compareTo(comparator) < 0)
    {
      i++;
    }
    return i;
  }

  private Split insert(Node node, Entry entry)
  {
    int i = position(node, entry.comparator);
    if (i < node.entries.size() && node.entries.get(i).comparator.compareTo(entry.comparator) == 0)
    {
      node.entries.get(i).value = entry.value;
      return null;
    }
    if (node.children.isEmpty())
    {
      node.entries.add(i, entry);
    }
    else
    {
      Split split = insert(node.children.get(i), entry);
      if (split == null)
      {
        return null;
      }
      node.entries.add(i, split.median);
      node.children.add(i + 1, split.right);
    }
    if (node.entries.size() < order)
    {
      return null;
    }
    // The node overflowed: its middle entry moves up and the entries after it go to a new node.
    int middle = node.entries.size() / 2;
    Split split = new Split();
    split.median = node.entries.get(middle);
    split.right = new Node();
    split.right.entries.addAll(node.entries.subList(middle + 1, node.entries.size()));
    node.entries.setSize(middle);
    if (!node.children.isEmpty())
    {
      split.right.children.addAll(node.children.subList(middle + 1, node.children.size()));
      node.children.setSize(middle + 1);
    }
    return split;
  }

  private static void collect(Node node, Vector<Object> out, boolean keys)
  {
    for (int i = 0; i < node.entries.size(); i++)
    {
      if (!node.children.isEmpty())
      {
        collect(node.children.get(i), out, keys);
      }
      out.add(keys ? node.entries.get(i).key : node.entries.get(i).value);
    }
    if (!node.children.isEmpty())
    {
      collect(node.children.get(node.entries.size()), out, keys);
    }
  }
}
