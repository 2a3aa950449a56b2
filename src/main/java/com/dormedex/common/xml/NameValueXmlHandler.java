package com.dormedex.common.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an XmlNode tree from SAX events. A child node is created only when a second start tag
 * follows, or when text follows a start tag, so the state of the previous event decides each step.
 */
public class NameValueXmlHandler extends DefaultHandler {

  private static final int START_ELEMENT = 1;
  
  private static final int END_ELEMENT = 2;
  
  private static final int CHARACTERS = 3;
  
  private String currentElementName;
  
  private XmlNode activeNode;
  
  private int previousHandle = -1;
  
  public NameValueXmlHandler(XmlNode rootNode) {
    activeNode = rootNode;
  }
  
  // Event Handlers
  @Override
  public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
    // A start right after a start means the pending element has children, so it becomes a node and
    // the new active parent.
    switch(previousHandle) {
    case START_ELEMENT:
      XmlNode childNode = new XmlNode(activeNode,currentElementName);
      activeNode.add(childNode);
      activeNode = childNode;
      break;
    case END_ELEMENT:
      break;
    case CHARACTERS:
      break;
    }
    // Falls back to the qualified name when the parser is not namespace aware and the local name
    // is empty.
    currentElementName = (localName.length() != 0) ? localName : name;
    previousHandle = START_ELEMENT;
  }
  
  @Override
  public void endElement(String uri, String localName, String name)
            throws SAXException {
    switch(previousHandle) {
    case START_ELEMENT:
      // An empty element following a start was never made a node, so the active node is still its
      // parent and there is nothing to climb out of.
      break;
    case END_ELEMENT:
      // The root is never left.
      if(activeNode.getParent() != null) {
        activeNode = activeNode.getParent();
      }
      break;
    case CHARACTERS:
      if(activeNode.getParent() != null) {
        activeNode = activeNode.getParent();
      }
      break;
    }
    previousHandle = END_ELEMENT;
  }
  
  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    // SAX may split one text run across several calls, so later chunks are appended to the active
    // node's value.
    String value = new String(ch, start, length);
    XmlNode childNode;
    switch(previousHandle) {
    case START_ELEMENT:
      // A leaf is created with its first text chunk and becomes active, so the following end tag
      // climbs back out of it.
      childNode = new XmlNode(activeNode, currentElementName, value);
      activeNode.add(childNode);
      activeNode = childNode;
      break;
    case END_ELEMENT:
      // Text after a child's end tag in a node without text of its own, such as the indentation
      // of pretty-printed XML, is no value; previousHandle stays, so the rest of the run is skipped.
      if(activeNode.getValue() == null) {
        return;
      }
    case CHARACTERS:
      activeNode.setValue(activeNode.getValue() + value);
      break;
    }
    previousHandle = CHARACTERS;
  }

}
