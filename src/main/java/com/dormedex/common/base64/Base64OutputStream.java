package com.dormedex.common.base64;

import java.io.IOException;
import java.io.OutputStream;

/**
* An OutputStream that implements Base64 encoding
* Filtered output
*/
public class Base64OutputStream extends java.io.OutputStream {

  /**
  * The underlying OutputStream to write filtered data to
  */
  private OutputStream outputStream = null;
  
  /**
  * This is the working bufffer
  */
  private int buffer=0;
  
  /**
  * This is just a counter for the bytes currently in the buffer.
  * Counting 0..2
  */
  private int bytecounter=0;
  
  /**
  * The number of chars since the last line break
  */
  private int linecounter=0;
  
  /**
  * The maximum number of chars on a line
  */
  private int linelength = 0;

  /**
  * Constructs a OutputStream that write its data to the given stream   
  * @param output OutputStream to write data to
  * @param wrapLength Optional length to wrap lines at
  */ 
  public Base64OutputStream(OutputStream output,int wrapLength) {
    
    outputStream = output;
    linelength = wrapLength;
  }
  
  /**
  * Constructs a OutputStream that write its data to the given stream,
  * wrapping lines at 76 chars
  * @param output OutputStream to write data to
  */ 
  public Base64OutputStream(OutputStream output) {
    this(output,76);
  }  

  /**
  * Writes a byte to the filtered outputstream.
  * The byte is stored in the buffer until 3 bytes have been entered.
  * They are base64 encoded then commited (written).
  * @param x The byte to write
  * @exception java.io.IOException If the OutputStream cannot be written to
  */
  public void write(int x) throws IOException {

    //we need to make sure it is unsigned
    int xi = x&0xFF;
    // Byte 1, 2 and 3 of a group go to bits 16-23, 8-15 and 0-7. For example, 0x4D, 0x61, 0x6E
    // give a buffer of 0x4D616E.
    xi = xi << (16-bytecounter*8); //shift into it's place
    
    // The bytes are ORed in, so buffer must be zero at the start of each group; commit resets it.
    buffer |= xi; //copy into buffer
    bytecounter++; //our internally counter
   
    if(bytecounter==3)
      commit();
  }//end write
  
  /**
  * Closes the filtered OutputStream.
  * It will write what is still in the buffer and pad if needed,
  * then closes the underlying OutputStream.
  * @exception java.io.IOException If the OutputStream cannot be written to
  */
  public void close() throws IOException {
    //if we have some bytes left then commit them before closing
    if(0 != bytecounter)
      commit();      
    // The leftover 1 or 2 bytes are committed with padding before the underlying stream is closed.
    outputStream.close();
  }//end close
  
  /**
  * Writes the filtered outputstream in Base64 format.
  * Doesn't close the underlying outputstream
  * @exception java.io.IOException If the OutputStream cannot be written to
  */
  private void commit() throws IOException {
    //check if we have reached our max line length and need to break the line  
   if(linelength>0 && linecounter==linelength) {
      // The break is written before the next group, never after the last one. With the default 76,
      // a break follows every 19 groups.
      outputStream.write("\r\n".getBytes());
      linecounter=0;
    }//end if
    
    char b1,b2,b3,b4;
    // Shifting left by 8 drops the unused top byte, and >>>26 keeps the top 6 bits. For example,
    // 0x4D616E gives indexes 19, 22, 5, 46, which is "TWFu".
    b1 = Shared.chars.charAt((buffer << 8) >>> 26); //first 6 bits (of 24)
    b2 = Shared.chars.charAt((buffer << 14) >>> 26); //6bits further
 
    
    // One leftover byte gives two pad chars, two give one. For example, "M" encodes as "TQ==".
    if(bytecounter<2)
      b3 = Shared.pad;  
    else
      b3 = Shared.chars.charAt((buffer << 20) >>> 26); //6 bits further
      
    //write last char
    if(bytecounter<3)
     b4 =  Shared.pad;
    else
      b4 = Shared.chars.charAt((buffer << 26) >>> 26); //6 bits further
     
    //write the 4 chars to the stream   
    outputStream.write(b1);
    // Each char is written as its low 8 bits, which holds because every char is ASCII.
    outputStream.write(b2);
    outputStream.write(b3);
    outputStream.write(b4);
    // Every group counts as 4 chars, padding included.
    linecounter+=4;
    
    //reset the counter and the buffer
    bytecounter = 0;
    buffer=0;
  }//end commit
}
