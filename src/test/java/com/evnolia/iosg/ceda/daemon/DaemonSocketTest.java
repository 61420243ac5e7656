/*
 * Feeds a DaemonSocket a socket whose input stream hands over one byte per read, so a daemon reply
 * must be gathered across hundreds of reads. The message read back must equal the encoded one byte
 * for byte and still decode to the original file contents.
 */
package com.evnolia.iosg.ceda.daemon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evnolia.iosg.ceda.asn.DaemonResult;
import com.evnolia.iosg.ceda.asn.GetSchemaFileResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;

/** The daemon's messages are read whole, however the network splits them. */
public class DaemonSocketTest {

    @Test
    public void readsAMessageWhoseHeaderArrivesAByteAtATime() throws Exception {
        String text = "x".repeat(300);
        byte[] sent = new GetSchemaFileResult(new DaemonResult(0, "no error"), "local.sch", text).getRawData();
        // An unconnected Socket subclass is the transport: only its streams are overridden, and
        // anything written goes nowhere.
        DaemonSocket channel = new DaemonSocket(new Socket() {
            final InputStream trickle = new InputStream() {
                int at;

                public int read() {
                    return at < sent.length ? sent[at++] & 0xff : -1;
                }

                // Even when asked for many bytes this returns at most one, which is the split
                // under test; 0 for an empty request and -1 at the end follow the InputStream
                // contract.
                public int read(byte[] b, int off, int len) {
                    if (len == 0) {
                        return 0;
                    }
                    int c = read();
                    if (c < 0) {
                        return -1;
                    }
                    b[off] = (byte) c;
                    return 1;
                }
            };

            public InputStream getInputStream() {
                return trickle;
            }

            public OutputStream getOutputStream() {
                return OutputStream.nullOutputStream();
            }
        });
        byte[] read = channel.getNextMessage();
        assertArrayEquals(sent, read);
        assertEquals(text, new GetSchemaFileResult(read).getFileContents());
    }
}
