/*
 * Wraps a byte array as a Resource whose class is byte[] and whose size is its length; get returns
 * the stored array itself, and recycle does nothing.
 */
package app.bytes;

import util.Preconditions;

import load.Resource;

public class ByteArrayResource implements Resource {
    public final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        this.data = Preconditions.checkNotNull(bytes);
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return this.data;
    }

    @Override
    public int getSize() {
        return this.data.length;
    }
}
