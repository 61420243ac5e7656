/*
 * Frames BER-encoded messages over a TCP socket. The constructor takes the socket's streams once,
 * and writeMessage sends a structure's raw encoding unchanged. getNextMessage reads one whole
 * message back by decoding the tag and length header and then reading exactly that many content
 * bytes. Neither end adds any framing of its own, so the two ends stay in step only while each
 * message carries a correct length. main is a self-test that runs a server thread and a client on
 * a given local port, exchanges one good request and response, then checks that a malformed length
 * header makes getNextMessage throw IOException.
 */
package com.evnolia.iosg.ceda.daemon;

import com.evnolia.iosg.ceda.asn.Asn1Structure;
import com.evnolia.iosg.ceda.asn.BerUtilities;
import com.evnolia.iosg.ceda.asn.DaemonResult;
import com.evnolia.iosg.ceda.asn.GetSchemaFileRequest;
import com.evnolia.iosg.ceda.asn.GetSchemaFileResult;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Socket related functionality for the daemon. Contains higher level functions
 * specific to the daemon. Builds on Socket functions, so the class does not
 * extend Socket.
 */
public class DaemonSocket {
	/**
	 * Set once by the constructor; main's server thread writes to oStream directly to inject
	 * malformed bytes.
	 */
	protected Socket socket = null;
	protected InputStream iStream = null;
	protected OutputStream oStream = null;

    /**
     * Create a wrapper for an already open socket
     *
     * @param sock an open socket
     * @exception IOException if the socket streams cannot be obtained
     */
	public DaemonSocket(Socket sock) throws IOException {
		socket = sock;

		iStream = socket.getInputStream();
		oStream = socket.getOutputStream();
	}

    /**
     * Read the next response message from the socket,
     *
     * @return a byte array containing the next message.
     * @exception IOException if the stream ends or the message header is malformed
     */
	public byte[] getNextMessage() throws IOException {
		// Holds the tag byte, the first length byte and up to seven further length bytes; a longer
		// length prefix overruns this array.
		byte msgHeader[] = new byte[9];
		byte msgData[] = null;
		int i, tl, toRead, count;

		// The first two bytes are the tag and the first length byte; getting fewer than two means
		// the peer closed the stream.
		i = iStream.readNBytes(msgHeader,0,2);
		if (i != 2) throw new EOFException();
		try {
			// a negative second byte is a long-form BER length prefix
			if (msgHeader[1] >= 0)
				tl = 2;
			else
				tl = msgHeader[1] + 0x80 + 2;
			// In long form the low seven bits of the length byte count the extra length bytes. For
			// example 0x82 is -126 as a byte, giving tl = -126 + 128 + 2 = 4, so two more bytes
			// are read. A count above seven makes readNBytes throw IndexOutOfBoundsException,
			// which is turned into IOException below.
			i += iStream.readNBytes(msgHeader,2,tl-2);
			if (i != tl) throw new EOFException();

			// The result is used as the number of content bytes still to read after the i header
			// bytes.
			toRead = BerUtilities.getLengthField(msgHeader,0);
			// The returned array holds header plus content, so it can be passed whole to a
			// structure's byte-array constructor, as main does with GetSchemaFileResult.
			msgData = new byte[toRead+i];
			System.arraycopy(msgHeader,0,msgData,0,i);

			count = i;
			// read may return fewer bytes than asked, so this loops until all content has arrived;
			// -1 before then means the stream ended mid-message.
			while (toRead > 0) {
				i = iStream.read(msgData,count,toRead);
				if (i < 0) throw new EOFException();
				toRead -= i; count += i;
			}
		} catch (IndexOutOfBoundsException e) {
			// Turns an oversized length prefix into IOException. For example, second byte 0xCC
			// gives tl = 78, asking for 76 length bytes in a 9-byte buffer.
			throw new IOException(e.getMessage());
		}

		return msgData;
	}

    /**
     * Takes one argument, the port the server thread listens on and the client connects to. Each
     * step adds to noOfTests and, on success, to passedTests; the two totals are compared at the
     * end.
     */
    public static void main(String argv[]) {
		DaemonSocket sockObj = null;
		int noOfTests=0, passedTests=0;
		final Thread mainThread = Thread.currentThread();
		String errMsg=null;
		String testNameMsg = null;
		GetSchemaFileRequest request = null;
		Thread serverThread = null;
		// Must be final so the anonymous server thread can capture it; if building it fails, main
		// returns before the thread exists.
		final GetSchemaFileResult result;

		if (argv.length != 1) {
			System.out.println("Usage: java <prog> [port-number]");
			return;
		}

		final int port = Integer.parseInt(argv[0]);
		
		noOfTests += 1; // Set up DaemonMessage objects
		testNameMsg = "'Set up DaemonMessage objects'";
        try {
            request = new GetSchemaFileRequest("file.dat");
			// The file text is over 128 bytes, so the response's length needs BER long form, which
			// exercises the multi-byte header branch in getNextMessage.
			result = new GetSchemaFileResult(new DaemonResult(0,"no error"),
							     "file.dat",
							     "Here is some text that is deliberately constructed so that it is more\n" +
							     "than 128 bytes long. xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx\n" +
							     "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx\n" +
							     "zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz\n" +
							     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb\n");
			passedTests += 1;
		} catch (Exception ex) {
			errMsg = "Error in test " + testNameMsg + ": " + ex;
			System.out.println(errMsg);
			return;
		}

		noOfTests += 1; // Create listener thread
		testNameMsg = "'Create listener thread'";
		try {
            serverThread = new Thread() {
                    public void run() {
                        try (ServerSocket ss = new ServerSocket(port)) {
							// Interrupting main only after the bind signals that the port is
							// listening, so the client connect that follows main's sleep is not
							// refused.
							mainThread.interrupt();
							Socket s = ss.accept();
							DaemonSocket svrSock = new DaemonSocket(s);
							
							svrSock.getNextMessage();
							svrSock.writeMessage(result);
							
							svrSock.getNextMessage(); // second time, test exception case
							OutputStream os = svrSock.oStream;
							// Reply to the client's second request: length byte 0xCC claims 76
							// length bytes, which the client's getNextMessage must reject.
							byte[] badData = {0x01,(byte)0xCC,0x01,0x02,0x03};
							os.write(badData);
							
							s.close();
						} catch (Exception ex) {
							System.out.println("exception in server thread : " + ex);
						}
					}
                };
			serverThread.start();
			passedTests += 1;
		} catch (Exception ex) {
			errMsg = "Error in test " + testNameMsg + ": " + ex;
			System.out.println(errMsg);
		}
		
		noOfTests += 1; // Wait for server thread
		testNameMsg = "'Wait for server thread'";
        try {
            // The normal path is the interrupt from the server thread; sleeping the full three
            // seconds means the server never bound the port. If the interrupt lands before sleep
            // begins, the pending interrupt status makes sleep throw at once.
            Thread.sleep(3 * 1000); // delay 3 seconds
			//  something has gone wrong, this time should have been interrupted
			errMsg = "Error in test " + testNameMsg + " server thread not started properly";
			System.out.println(errMsg);
			return;
        } catch (InterruptedException ex) {
			passedTests += 1;
        }

		noOfTests += 1; // Create client side socket
		testNameMsg = "'Create client side socket'";
		try {
            Socket clientSocket = new Socket("localhost",Integer.parseInt(argv[0]));
			sockObj = new DaemonSocket(clientSocket);
			passedTests += 1;
		} catch (Exception ex) {
			errMsg = "Error in test " + testNameMsg + ": " + ex;
			System.out.println(errMsg);
		}

		noOfTests += 1; // Client sending message
		testNameMsg = "'Client sending message'";
		try {
			sockObj.writeMessage(request);
			passedTests += 1;
		} catch (Exception ex) {
			errMsg = "Error in test " + testNameMsg + ": " + ex;
			System.out.println(errMsg);
		}

		noOfTests += 1; // Client reading response
		testNameMsg = "'Client reading response'";
		byte[] mesgData=null;
		try {
			mesgData = sockObj.getNextMessage();
			passedTests += 1;
		} catch (Exception ex) {
			errMsg = "Error in test " + testNameMsg + ": " + ex;
			System.out.println(errMsg);
		}
		
		noOfTests += 1; // Client parsing response
		testNameMsg = "'Client parsing response'";
		GetSchemaFileResult respObj = null;
		try {
			// Parses the bytes from getNextMessage, which include the tag and length header.
			respObj = new GetSchemaFileResult(mesgData);
			String contents = respObj.getFileContents();
			if (contents.equals("Here is some text that is deliberately constructed so that it is more\n" +
							     "than 128 bytes long. xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx\n" +
							     "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx\n" +
							     "zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz\n" +
							     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb\n"))
				passedTests += 1;
			else
				System.out.println("File contents from server are incorrect");
		} catch (Exception ex) {
			errMsg = "Error in test " + testNameMsg + ": " + ex;
			System.out.println(errMsg);
		}

		noOfTests += 1; // Client sending message(2)
		testNameMsg = "'Client sending message(2)'";
		try {
			sockObj.writeMessage(request);
			passedTests += 1;
		} catch (Exception ex) {
			errMsg = "Error in test " + testNameMsg + ": " + ex;
			System.out.println(errMsg);
		}
		
		noOfTests += 1; // Client reading response(2)
		testNameMsg = "'Client reading response(2)'";
		mesgData = null;
		try {
			// This step passes only if an IOException is thrown; a returned message is reported
			// and not counted.
			mesgData = sockObj.getNextMessage();
			System.out.println("Test " + testNameMsg + " failed, should have thrown exception");
		} catch (IOException ex) {
			passedTests += 1;
		}
		
		noOfTests += 1; // Wait for server thread to terminate
		testNameMsg = "'Wait for server thread to terminate'";
		try {
			// Waits for the server thread to finish both exchanges and close its socket.
			serverThread.join();
			passedTests += 1;
		} catch (Exception ex) {
			errMsg = "Error in test " + testNameMsg + ": " + ex;
			System.out.println(errMsg);
		}
		
		System.out.print("Test of DaemonSocket 1.2 : ");
		if (noOfTests == passedTests)
			System.out.println("All " + passedTests + " tests passed.");
		else
			System.out.println("**** Only " + passedTests + " tests out of " + noOfTests + " passed ****");
	}

	/** Write a message to the remote end of the socket
	 */
	public void writeMessage(Asn1Structure elem) throws IOException {
		// Sends the structure's full encoding in one write with nothing prepended; the receiver
		// finds message boundaries only from the BER tag and length.
		byte[] data = elem.getRawData();
		oStream.write(data);
	}
}
