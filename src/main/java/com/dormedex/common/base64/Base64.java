package com.dormedex.common.base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Class Base64.
 * Provides methods to convert string to Base64 or from Base64
 *
 */
public class Base64 {

    /**
     * Encode method to convert string to Base64
     * @param String text - text to convert
     * @return String - Converted text
     */
    public static String encode(String text) throws RuntimeException {
        ByteArrayOutputStream bout = null;
        Base64OutputStream b64out = null;
        try {
            bout = new ByteArrayOutputStream();
            // Wrap length 0 means no line breaks, so the result is a single line.
            b64out = new Base64OutputStream(bout,0);
            // Any failure, including a null text, is rethrown as RuntimeException.
            b64out.write(text.getBytes("UTF-8"));
        } catch(Exception e) {
            throw new RuntimeException(e);
        } finally {
            // closing the encoder flushes the remaining bytes and padding
            if(b64out != null) {
                // bout holds the complete output only after this close, so the read below must
                // stay after the finally block.
                try{b64out.close();}catch(Throwable t){/** Do Nothing */}
            }
            if(bout != null) {
                try{bout.close();}catch(Throwable t){/** Do Nothing */}
            }
        }
        try {
            // Base64 output is pure ASCII, so decoding it as UTF-8 gives the same chars.
            return new String(bout.toByteArray(),"UTF-8");
        } catch(UnsupportedEncodingException uee) {
            throw new RuntimeException(uee);
        }
    }
    /**
     * Decode method to convert string from Base64
     * @param String encoded - Base64 text
     * @return String - Normal text
     */  
    public static String decode(String encoded) throws RuntimeException {

        Base64InputStream b64out = null;
        ByteArrayInputStream bout = null;
        InputStreamReader in = null;
        try {
            StringBuffer ret=new StringBuffer();
            // Input is taken as ASCII bytes. The decoded bytes are read back as UTF-8, mirroring
            // encode.
            bout = new ByteArrayInputStream(encoded.getBytes("ASCII"));
            b64out = new Base64InputStream(bout);
            in = new InputStreamReader(b64out,"UTF-8");
            int l;
            char[] bts=new char[1024];
            while((l=in.read(bts))!=-1)
                ret.append(bts,0,l);
            return ret.toString();
        } catch(Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Closing the reader also closes the stream it wraps. The else branches cover only an
            // earlier construction failure.
            if(in != null) {
                try{in.close();}catch(Throwable t){/** Do Nothing */}
            } else if(b64out != null) {
                try{b64out.close();}catch(Throwable t){/** Do Nothing */}
            } else if(bout != null) {
                try{bout.close();}catch(Throwable t){/** Do Nothing */}
            }
        }
    }

}
