/*
 * Runs XML through the injected SAX adapter, letting NameValueXmlHandler build the tree under a
 * throwaway node named root, then returns that node's first child, which is the document element.
 */
package com.dormedex.common.xml;

import java.io.InputStream;

public class NameValueXmlParserImpl implements NameValueXmlParser {

  private SaxParserAdapter saxParser;
  
  public NameValueXmlParserImpl(SaxParserAdapter saxParser) {
    this.saxParser = saxParser;
  }
  
  @Override
  public XmlNode parse(String xmlToParse) {
    XmlNode rootNode = new XmlNode("root");
    NameValueXmlHandler handler = new NameValueXmlHandler(rootNode);
    saxParser.parse(xmlToParse, handler);
    // If the handler added no node, the children vector is empty and elementAt(0) throws.
    return (XmlNode)rootNode.getChildren().elementAt(0);
  }

  @Override
  public XmlNode parse(InputStream xmlStreamToParse) {
    XmlNode rootNode = new XmlNode("root");
    NameValueXmlHandler handler = new NameValueXmlHandler(rootNode);
    saxParser.parse(xmlStreamToParse, handler);
    return (XmlNode)rootNode.getChildren().elementAt(0);
  }

}
