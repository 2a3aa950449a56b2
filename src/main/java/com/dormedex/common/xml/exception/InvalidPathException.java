/*
 * A checked exception thrown when a path through an XmlNode tree matches nothing or cannot be
 * turned into an ordered table.
 */
package com.dormedex.common.xml.exception;

public class InvalidPathException extends Exception {

  public InvalidPathException() {
  }

  public InvalidPathException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public InvalidPathException(String detailMessage) {
    super(detailMessage);
  }

  public InvalidPathException(Throwable throwable) {
    super(throwable);
  }
}
