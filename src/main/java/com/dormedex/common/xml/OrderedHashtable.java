/*
 * A Hashtable that also keeps its keys in a Vector in first-insertion order, so that keys() and
 * elements() enumerate in that order. The put, remove and clear methods update the Vector along
 * with the table. Both enumerations store the key count when they are created and then index the
 * Vector directly.
 */
package com.dormedex.common.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OrderedHashtable extends Hashtable {

  private static final long serialVersionUID = 1836549780058873315L;
  
  /**
   * Keys in the order they were first put; the table itself still holds the values.
   */
  private Vector keysAddedInOrder = new Vector();

  public OrderedHashtable() {
    //No-Op.
  }

  public OrderedHashtable(int initialSize) {
    super(initialSize);
  }

  @Override
  public synchronized Object put(Object key, Object value) {
    //A key that is replaced keeps its original position.
    if(!containsKey(key)) {
      keysAddedInOrder.add(key);
    }
    return super.put(key, value);
  }

  @Override
  public synchronized Object remove(Object key) {
    // Vector.remove(Object) drops only the first equal entry, which is enough because put appends
    // each key just once.
    keysAddedInOrder.remove(key);
    return super.remove(key);
  }

  @Override
  public synchronized void clear() {
    keysAddedInOrder.clear();
    super.clear();
  }


  @Override
  public synchronized Enumeration elements() {
    return new OrderedElementsEnumeration();
  }

  @Override
  public synchronized Enumeration keys() {
    return new OrderedKeysEnumeration();
  }

  //Inner class to support ordered enumeration of elements.
  private class OrderedElementsEnumeration implements Enumeration {

    private int currentElement;
    private int enumerationSize;
    
    public OrderedElementsEnumeration() {
      currentElement = 0;
      enumerationSize = keysAddedInOrder.size();
    }
    
    @Override
    public boolean hasMoreElements() {
      // Stops when the index reaches the size stored at creation, so later puts or removes do not
      // change this count.
      return (currentElement == enumerationSize)? false : true;
    }

    @Override
    public Object nextElement() {
      // Looks up the value for the key at the same position, so elements() follows the order of
      // keys(): after putting a, b and c, it yields the values of a, b and c in that order.
      Object value = get(keysAddedInOrder.elementAt(currentElement));
      ++currentElement;
      return value;
    }
    
    // Accessors
    public int getCurrentElement() {
      return currentElement;
    }

    public int getEnumerationSize() {
      return enumerationSize;
    }
    
  }
  
  //Inner class to support ordered enumeration of keys.
  private class OrderedKeysEnumeration implements Enumeration {

    private int currentKey;
    private int enumerationSize;
    
    public OrderedKeysEnumeration() {
      currentKey = 0;
      enumerationSize = keysAddedInOrder.size();
    }
    
    @Override
    public boolean hasMoreElements() {
      return (currentKey == enumerationSize)? false : true;
    }

    @Override
    public Object nextElement() {
      Object key = keysAddedInOrder.elementAt(currentKey);
      ++currentKey;
      return key;
    }
    
    // Accessors
    public int getCurrentElement() {
      return currentKey;
    }

    public int getEnumerationSize() {
      return enumerationSize;
    }
  }
}
