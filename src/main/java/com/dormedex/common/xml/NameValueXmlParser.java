/*
 * Turns XML text or a stream into a tree of XmlNode keys and values.
 */
package com.dormedex.common.xml;

import java.io.InputStream;

public interface NameValueXmlParser {

  XmlNode parse(String xmlToParse);
  
  XmlNode parse(InputStream xmlStreamToParse);
}
