package com.dormedex.common.xml;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs the JDK's SAX parser. The handler builds the tree, so no node is returned here; a document
 * that can't be parsed is rethrown as RuntimeException.
 */
public class SaxParserAdapterImpl implements SaxParserAdapter {

  @Override
  public XmlNode parse(String xmlToParse, DefaultHandler handler) {
    return parse(new InputSource(new StringReader(xmlToParse)), handler);
  }

  @Override
  public XmlNode parse(InputStream xmlToParse, DefaultHandler handler) {
    return parse(new InputSource(xmlToParse), handler);
  }

  /**
   * Both public forms end here, so a string and a stream parse and fail in the same way.
   */
  private XmlNode parse(InputSource source, DefaultHandler handler) {
    try {
      // A new factory and parser are made on each call. The handler receives every event while the
      // parse runs.
      SAXParserFactory.newInstance().newSAXParser().parse(source, handler);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return null;
  }
}
