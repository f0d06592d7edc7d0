/*
 * Inflates a whole gzip byte array in memory by copying the decompressed stream in 1 KB chunks;
 * input that is not gzip throws IOException.
 */
package app.ads;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public abstract class GzipUtils {
    public static byte[] decompress(byte[] compressedData) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(compressedData);
        GZIPInputStream gzis = new GZIPInputStream(bais);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at the end; zero-length reads write nothing and the loop goes on.
        while ((len = gzis.read(buffer, 0, buffer.length)) >= 0) {
            if (len > 0) baos.write(buffer, 0, len);
        }

        return baos.toByteArray();
    }
}
