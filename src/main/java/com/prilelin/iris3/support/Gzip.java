/*
 * Turns a Base64 string that holds gzip data back into text. It decodes without line wrapping,
 * inflates the bytes through GZIPInputStream into a growing buffer, and reads the result as UTF-8.
 */
package com.prilelin.iris3.support;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class Gzip {

    public static String Decompress(String zipText) throws IOException ,IllegalArgumentException{

        // Input that is not valid Base64 throws IllegalArgumentException; bytes without a gzip
        // header make the GZIPInputStream constructor throw IOException.
        byte[] buf = Base64.decode(zipText, Base64.NO_WRAP);
        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        byte[] tempBuffer = new byte[8192];
        int size;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The stream, and its inflater, is closed whether the read ends or throws.
        try (GZIPInputStream gzin = new GZIPInputStream(bais)) {
            // Reads up to 8192 bytes per pass until read returns -1, and copies only the count
            // actually read.
            while (((size = gzin.read(tempBuffer, 0, tempBuffer.length)) != -1)) {
                baos.write(tempBuffer, 0, size);
            }
        }
        buf = baos.toByteArray();
        baos.close();
        return  new String(buf, "UTF-8");
    }

}
