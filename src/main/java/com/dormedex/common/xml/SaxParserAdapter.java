/*
 * Runs a string or stream of XML through the SAX handler passed in.
 */
package com.dormedex.common.xml;

import java.io.InputStream;

import org.xml.sax.helpers.DefaultHandler;

public interface SaxParserAdapter {
  
  XmlNode parse(String xmlToParse, DefaultHandler handler);
  
  XmlNode parse(InputStream xmlToParse, DefaultHandler handler);
}
