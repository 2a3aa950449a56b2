package com.dormedex.common.base64;

import java.io.IOException;
import java.io.InputStream;

/**
* An InputStream that implements Base64 decoding
* Filtered input
*/
public class Base64InputStream extends java.io.InputStream {

  /**
  * The underlying InputStream to read encoded data from
  */
  private InputStream inputStream = null;
  
  /**
  * The decoded bytes of the current group
  */
  private int[] decoded = new int[3];
  
  /**
  * The number of decoded bytes in the current group
  */
  private int bytecount = 0;
  
  /**
  * The index of the next byte to hand out of the current group
  */
  private int byteindex = 0;
  
  /**
  * Set when the padding or the end of the input has been reached
  */
  private boolean eof = false;

  /**
  * Constructs an InputStream that reads its data from the given stream
  * @param input InputStream to read Base64 data from
  */ 
  public Base64InputStream(InputStream input) {
    inputStream = input;
  }
  
  /**
  * Reads a decoded byte from the filtered inputstream.
  * Every 4 chars read give up to 3 bytes.
  * @return The byte read, or -1 at the end of the data
  * @exception java.io.IOException If the InputStream cannot be read from
  */
  public int read() throws IOException {
    // A spent group triggers the next fill. A fill that yields no bytes means the data has ended,
    // so -1 is returned now and on every later call.
    if(byteindex == bytecount) {
      fill();
      if(bytecount == 0)
        return -1;
    }
    return decoded[byteindex++];
  }//end read
  
  /**
  * Reads the next group of 4 chars, skipping line breaks, and decodes it.
  * @exception java.io.IOException If the InputStream cannot be read from
  */
  private void fill() throws IOException {
    int buffer = 0;
    int charcounter = 0;
    // Once eof is set, no more chars are read. A lone char left before the end gives only 6 bits,
    // so it gives no byte.
    while(!eof && charcounter < 4) {
      int c = inputStream.read();
      // The pad char or the end of input stops decoding. A short group decodes to fewer bytes, and
      // nothing after the pad is read.
      if(c == -1 || c == Shared.pad) {
        eof = true;
      } else if(c != '\r' && c != '\n') {
        // Each char gives 6 bits, placed from the top of the 24 bit group down
        buffer |= Shared.chars.indexOf(c) << (18 - charcounter * 6);
        charcounter++;
      }
    }
    // 4 chars give 3 bytes, 3 give 2 and 2 give 1
    bytecount = (charcounter * 6) / 8;
    byteindex = 0;
    // Bytes come off the top of the 24 bits: shifts of 16, 8 and 0 give bytes 0, 1 and 2.
    for(int i = 0; i < bytecount; i++)
      decoded[i] = (buffer >>> (16 - i * 8)) & 0xFF;
  }//end fill
  
  /**
  * Closes the underlying InputStream.
  * @exception java.io.IOException If the InputStream cannot be closed
  */
  public void close() throws IOException {
    inputStream.close();
  }//end close
}
