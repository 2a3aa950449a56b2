package com.dormedex.common.xml;

import com.dormedex.common.xml.exception.InvalidPathException;

import java.util.Vector;

/**
 * Tree node holding a key, an optional text value and ordered children.
 */
public class XmlNode {
  
  private String key;
  
  private Vector children;
  
  private XmlNode parent;
  
  private String value;
  
  public XmlNode() {
    key = "";
    children = new Vector();
  }
  
  public XmlNode(String key) {
    this.key = key;
    children = new Vector();
  }
  
  public XmlNode(String key, String value) {
    this.key = key;
    this.value = value;
    children = new Vector();
  }
  
  public XmlNode(XmlNode parent, String key) {
    this.key = key;
    this.parent = parent;
    children = new Vector();
  }
  
  public XmlNode(XmlNode parent, String key, String value) {
    this.key = key;
    this.parent = parent;
    this.value = value;
    children = new Vector();
  }
  
  public void add(Object child) {
    children.add(child);
  }
  
  //Helper method to split the elements in a '/'-separated path.
  private String[] splitElements(String path) {
    // Holds at most 20 path segments. A deeper path throws ArrayIndexOutOfBoundsException.
    String[] elements = new String[20];
    int start = 0;
    int end = path.indexOf('/');
    int counter = 0;
    while(end!=-1) {
      elements[counter] = path.substring(start, end);
      start = end + 1;
      end = path.indexOf('/',start);
      ++counter;
    }
    // A trailing '/' adds no empty segment. For example, "a/b/" and "a/b" both give [a, b].
    if(start != path.length()) {
      elements[counter] = path.substring(start, path.length());
      ++counter;
    }
    
    String[] result = new String[counter];
    System.arraycopy(elements, 0, result, 0, counter);
    
    return result;
    
  }
  
  //Helper to convert an array of path elements to a '/'-separated string path.
  private String elementsToPath(String[] elements, int fromIndex) {
    String res = "";
    for(int i=fromIndex;i<elements.length;i++) {
      // Produces a trailing '/', such as "b/c/", which splitElements drops again.
      res = res + elements[i] + "/";
    }
    return res;
  }
  
  //Gets a list of nodes that match the path, or for the leaf elements, the actual values.
  public Vector getNodesFromPath(String path, Vector results) 
      throws InvalidPathException {
    
    int pathIndex = 0;
    String[] elements = splitElements(path);
    
    int numberOfChildren = getChildren().size();
    for(int i=0;i<numberOfChildren;i++) {
      XmlNode child = (XmlNode)children.elementAt(i);
      if(child.getKey().equals(elements[pathIndex])) {
        if(pathIndex == elements.length - 1) {
          if(child.getValue() == null) {
            results.add(child);
          } else {
            results.add(child.getValue());
          }
        } else {
          // Recursion shares the results vector. A child that lacks the subpath adds nothing, and
          // the search goes on with its siblings.
          try {
            child.getNodesFromPath(elementsToPath(elements, pathIndex + 1), results);
          } catch (InvalidPathException e) {
            //Nothing to do. A later sibling may have it.
          }
        }
      } 
    }
    // This is checked on the shared vector, so it passes if any match was added, even from another
    // branch; the outermost call throws when none was.
    if(results.isEmpty()){
      throw new InvalidPathException("requested element " + elements[pathIndex] + 
          " not present in tree");
    }
    return results;
  }
  
  //Utilty method to get any leaf node as a String. Returns null on any error.
  public String getString(String path) {
    String s = null;
    try {
      Vector results = new Vector();
      // Also returns null when the first match is a node without text, because toString returns
      // null.
      s = getNodesFromPath(path, results).elementAt(0).toString();
    } catch (InvalidPathException e) {
      //Nothing to do. Returns null.
    }
    return s;
  }
  
  //Utilty method to get any leaf node as an Integer. Returns -1 on error.
  public int getInteger(String path) throws NumberFormatException {
    int result = -1;
    try {
      Vector results = new Vector();
      String value = getNodesFromPath(path, results).elementAt(0).toString();
      if(value != null) {
        result = Integer.parseInt(value);
      }
    } catch (InvalidPathException e) {
      //Nothing to do.
    } catch (NumberFormatException e) {
      throw e;
    }
    return result;
  }
  
  //Utilty method to get any leaf node as a Long. Returns -1 on error.
  public long getLong(String path) throws NumberFormatException {
    long result = -1;
    try {
      Vector results = new Vector();
      String value = getNodesFromPath(path, results).elementAt(0).toString();
      if(value != null) {
        result = Long.parseLong(value);
      }
    } catch (InvalidPathException e) {
      //Nothing to do.
    } catch(NumberFormatException e) {
      throw e;
    }
    return result;
  }
  
  //Returns all the items in a given Xml path in an array, or null on error.
  public Object[] getArray(String path) throws NumberFormatException {
    Object[] os = null;
    try {
      Vector results = new Vector();
      os = getNodesFromPath(path, results).toArray();
    } catch (InvalidPathException e) {
      //Nothing to do. Returns null.
    }
    return os;
  }
  
  /**
   * Returns an ordered hash table of the items within the tag(defined by path).
   * The tags in this table should have 2 keys and values. Of course key-value pairs can be nested.
   * Example:
   * <MyTag>
   *  <MyPair>
   *    <Key>P-One</Key>
   *    <Value>Pickle</Value>
   *  </MyPair>
   *  <MyPair>
   *    <Key>P-Two</Key>
   *    <Value>Pahoehoe</Value>
   *  </MyPair>
   *  <MyPair>
   *    <Key>P-Three</Key>
   *    <Value>Pagoda</Value>
   *  </MyPair>   
   *  </MyTag> 
   */
  //TODO: MUST IMPROVE ON THE GENERICS IN THE HASH TABLE. MAYBE USE STRING TYPES?
  public OrderedHashtable getOrderedHashtable(String path) throws InvalidPathException {
    Vector results = new Vector();
    String currentKey;
    String currentValue;
    results = getNodesFromPath(path, results);
    //TODO: Make sure possible cast exceptions are handled.
    // Only a node can be a table. If the path ends on a text leaf, a String comes back instead.
    if(!(results.elementAt(0) instanceof XmlNode)) {
      throw new InvalidPathException("Path requested can't be placed into an OrderedHashtable");
    }
    Vector directChildren = ((XmlNode)results.elementAt(0)).getChildren();
    Vector keyValueChildren;
    // Only the first pair is checked for two children. Every pair uses child 0 as the key and
    // child 1 as the value.
    if(((XmlNode)directChildren.elementAt(0)).getChildren().size() != 2) {
      throw new InvalidPathException("Path requested can't be placed into an OrderedHashtable");
    }
    int sizeOfOrderedTable = directChildren.size();
    OrderedHashtable result = new OrderedHashtable(sizeOfOrderedTable);
    XmlNode currentChild = new XmlNode();
    for(int i=0;i<sizeOfOrderedTable;i++ ) {
      currentChild = (XmlNode)directChildren.elementAt(i);
      keyValueChildren = currentChild.getChildren();
      currentKey = ((XmlNode)keyValueChildren.elementAt(0)).getValue();
      currentValue = ((XmlNode)keyValueChildren.elementAt(1)).getValue();
      System.out.println(currentKey + ":" + currentValue);
      // Hashtable rejects null, so a pair whose key or value has no text throws
      // NullPointerException.
      result.put(currentKey, currentValue);
    }
    return result;
  }
  
  /**
   * Returns null for a node with no text, so callers that call toString on results may receive
   * null.
   */
  public String toString() {
    if(value != null) {
      return value;
    } else {
      return null;
    }
  }

  public XmlNode getParent() {
    return parent;
  }

  public void setParent(XmlNode parent) {
    this.parent = parent;
  }

  public String getKey() {
    return key;
  }
  
  public void setKey(String key) {
    this.key = key;
  }
  
  public String getValue() {
    return value;
  }
  
  public void setValue(String value) {
    this.value = value;
  }

  public Vector getChildren() {
    return children;
  }

  public void setChildren(Vector children) {
    this.children = children;
  }
  
  public static void main(String[] args) {
    
  }
}
