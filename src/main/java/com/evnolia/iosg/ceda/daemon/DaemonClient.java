/*
 * Client for a request/reply exchange with a management daemon over one socket, plus a main that
 * runs it as a small pass/fail check. Every operation follows the same path: check the connected
 * flag, build a request object, write it through DaemonSocket, read exactly one reply message and
 * parse it into a matching result type. A failed result code is logged and returned, not thrown.
 * An I/O error or an unparseable reply closes the connection and surfaces as IOException, so every
 * later call on the same instance fails with "not connected" and a new client must be built.
 */
package com.evnolia.iosg.ceda.daemon;

import com.evnolia.iosg.ceda.asn.CompileSchemaRequest;
import com.evnolia.iosg.ceda.asn.CompileSchemaResponse;
import com.evnolia.iosg.ceda.asn.CreateDsaRequest;
import com.evnolia.iosg.ceda.asn.DaemonResult;
import com.evnolia.iosg.ceda.asn.DeleteDsaRequest;
import com.evnolia.iosg.ceda.asn.DisableDsaRequest;
import com.evnolia.iosg.ceda.asn.EnableDsaRequest;
import com.evnolia.iosg.ceda.asn.GetCompiledSchemaRequest;
import com.evnolia.iosg.ceda.asn.GetCompiledSchemaResult;
import com.evnolia.iosg.ceda.asn.GetSchemaFileRequest;
import com.evnolia.iosg.ceda.asn.GetSchemaFileResult;
import com.evnolia.iosg.ceda.asn.ListSchemaFilesRequest;
import com.evnolia.iosg.ceda.asn.ListSchemaFilesResult;
import com.evnolia.iosg.ceda.asn.SimpleAuthentication;
import com.evnolia.iosg.ceda.asn.UpdateSchemaFileRequest;
import com.evnolia.iosg.ceda.asn.UpdateSchemaFileResponse;
import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;
import com.evnolia.iosg.ceda.exceptions.InvalidDaemonResultException;
import com.evnolia.iosg.ceda.util.ExceptionHandler;
import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class DaemonClient {
	/**
	 * Built once in the constructor and never cleared by close(); the isConnected check is what
	 * keeps it from being used after a close.
	 */
	protected	DaemonSocket	daemonSocket = null;
	/**
	 * Both constructors overwrite this, so -1 is never seen; the value is sent only inside the
	 * SimpleAuthentication request.
	 */
	protected	int		protocol = -1;
	/**
	 * Set true only by the constructor and false only by close(); each operation tests it first,
	 * and nothing sets it back to true, so there is no reconnect.
	 */
	protected	boolean		isConnected = false;
	protected	Socket		socket = null;

	/**
	 * The socket is opened before any field is set, so a connect failure throws IOException
	 * without producing an instance.
	 */
	public DaemonClient(InetAddress serverAddress, int port, int protocol) throws IOException {
		this(new Socket(serverAddress, port), protocol);
	}

	/**
	 * The client takes over the given socket: close() closes it. main uses this form to pass in a
	 * socket made by SecureConnection.
	 */
	public DaemonClient(Socket socket, int protocol) throws IOException {
		this.protocol = protocol;
		this.socket = socket;
		daemonSocket = new DaemonSocket(socket);
		isConnected = true;
	}

	/**
	 * Can be called repeatedly: a second call sees isConnected false and skips the socket close.
	 * An IOException from closing is swallowed so the finally block always marks the client as
	 * disconnected.
	 */
	public void close() {
		try {
			if (isConnected)
				socket.close();
		} catch (IOException ignore) {
		} finally {
			isConnected = false;
			socket = null;
		}
	}

	/**
	 * The reply wraps a DaemonResult; its code is read here only to choose the log text, and the
	 * whole response is returned whatever the code.
	 */
	public CompileSchemaResponse compileSchema() throws IOException {
		if (!isConnected)
			throw new IOException("not connected");

		RuntimeTracer.logMessage("compileSchema()");
		CompileSchemaRequest request = new CompileSchemaRequest();
		try {
			daemonSocket.writeMessage(request);
			byte[] response = daemonSocket.getNextMessage();
			CompileSchemaResponse recvd = new CompileSchemaResponse(response);
			RuntimeTracer.logMessage("compileSchema " + ((recvd.getDaemonResult().getResultCode() == DaemonResult.success) ? "succeeded" : "failed"));
			return recvd;
		} catch (IOException ioexc) {
			this.close();
			RuntimeTracer.logMessage("compileSchema lost connection : " + ioexc);
			throw ioexc;
		} catch (InvalidDaemonMessageException idmexc) {
			RuntimeTracer.logMessage("Can't parse result from daemon : " + idmexc);
			this.close();
			throw new IOException(idmexc.getMessage());
		}
	}

	/**
	 * fromSnapshot chooses between the two CreateDsaRequest constants; for example true sends
	 * createFromSnapshot and logs "createDsa(from snapshot)".
	 */
	public DaemonResult createDsa(boolean fromSnapshot) throws IOException {
		if (!isConnected)
			throw new IOException("not connected");

		CreateDsaRequest request = null;
		DaemonResult result = null;
		RuntimeTracer.logMessage("createDsa(" + (fromSnapshot ? "from snapshot)" : "from memory)"));

		try {
			request = new CreateDsaRequest(fromSnapshot ? CreateDsaRequest.createFromSnapshot : CreateDsaRequest.createFromMemory);
		} catch (InvalidDaemonMessageException idmexc) {
			RuntimeTracer.logMessage("Failed to build CreateDsaRequest : " + idmexc);
			ExceptionHandler.handleException(idmexc);
		}

		try {
			daemonSocket.writeMessage(request);
			byte[] response = daemonSocket.getNextMessage();
			result = new DaemonResult(response);
			RuntimeTracer.logMessage("createDsaRequest " + ((result.getResultCode() == DaemonResult.success) ? "succeeded" : "failed"));
		} catch (IOException ioexc) {
			this.close();
			RuntimeTracer.logMessage("createDsaRequest lost connection : " + ioexc);
			throw ioexc;
		} catch (InvalidDaemonResultException idrexc) {
			RuntimeTracer.logMessage("Can't parse result from daemon : " + idrexc);
			this.close();
			throw new IOException(idrexc.getMessage());
		}

		return result;
	}

	/**
	 * Same shape as createDsa: toSnapshot chooses deleteToSnapshot or deleteToMemory, and the bare
	 * DaemonResult reply is returned.
	 */
	public DaemonResult deleteDsa(boolean toSnapshot) throws IOException {
		if (!isConnected)
			throw new IOException("not connected");

		DeleteDsaRequest request = null;
		DaemonResult result = null;
		RuntimeTracer.logMessage("deleteDsa(" + (toSnapshot ? "to snapshot)" : "to memory)"));

		try {
			request = new DeleteDsaRequest(toSnapshot ? DeleteDsaRequest.deleteToSnapshot : DeleteDsaRequest.deleteToMemory);
		} catch (InvalidDaemonMessageException idmexc) {
			RuntimeTracer.logMessage("Failed to build DeleteDsaRequest : " + idmexc);
			ExceptionHandler.handleException(idmexc);
		}

		try {
			daemonSocket.writeMessage(request);
			byte[] response = daemonSocket.getNextMessage();
			result = new DaemonResult(response);
			RuntimeTracer.logMessage("deleteDsaRequest " + ((result.getResultCode() == DaemonResult.success) ? "succeeded" : "failed"));
		} catch (IOException ioexc) {
			this.close();
			RuntimeTracer.logMessage("deleteDsaRequest lost connection : " + ioexc);
			throw ioexc;
		} catch (InvalidDaemonResultException idrexc) {
			RuntimeTracer.logMessage("Can't parse result from daemon : " + idrexc);
			this.close();
			throw new IOException(idrexc.getMessage());
		}

		return result;
	}

	/**
	 * Takes no arguments; the request is built outside the try and its constructor declares no
	 * checked exception.
	 */
	public DaemonResult disableDsa() throws IOException {
		if (!isConnected)
			throw new IOException("not connected");

		DaemonResult		result = null;

		RuntimeTracer.logMessage("disableDsa()");
		DisableDsaRequest request = new DisableDsaRequest();
		try {
			daemonSocket.writeMessage(request);
			byte[] response = daemonSocket.getNextMessage();
			result = new DaemonResult(response);
			RuntimeTracer.logMessage("disableDsaRequest " + ((result.getResultCode() == DaemonResult.success) ? "succeeded" : "failed"));
		} catch (IOException ioexc) {
			this.close();
			RuntimeTracer.logMessage("disableDsaRequest lost connection : " + ioexc);
			throw ioexc;
		} catch (InvalidDaemonResultException idrexc) {
			RuntimeTracer.logMessage("Can't parse result from daemon : " + idrexc);
			this.close();
			throw new IOException(idrexc.getMessage());
		}

		return result;
	}

	/**
	 * Counterpart of disableDsa, with the same error handling: a lost or unreadable reply closes
	 * the connection.
	 */
	public DaemonResult enableDsa() throws IOException {
		if (!isConnected)
			throw new IOException("not connected");

		DaemonResult		result = null;

		RuntimeTracer.logMessage("enableDsa()");
		EnableDsaRequest request = new EnableDsaRequest();
		try {
			daemonSocket.writeMessage(request);
			byte[] response = daemonSocket.getNextMessage();
			result = new DaemonResult(response);
			RuntimeTracer.logMessage("enableDsaRequest " + ((result.getResultCode() == DaemonResult.success) ? "succeeded" : "failed"));
		} catch (IOException ioexc) {
			this.close();
			RuntimeTracer.logMessage("enableDsaRequest lost connection : " + ioexc);
			throw ioexc;
		} catch (InvalidDaemonResultException idrexc) {
			RuntimeTracer.logMessage("Can't parse result from daemon : " + idrexc);
			this.close();
			throw new IOException(idrexc.getMessage());
		}

		return result;
	}

	/**
	 * The returned result carries both a DaemonResult status and the compiled schema; callers
	 * should check the status before using the rest.
	 */
	public GetCompiledSchemaResult getCompiledSchema() throws IOException {
		if (!isConnected)
			throw new IOException("not connected");

		GetCompiledSchemaResult		result = null;

		RuntimeTracer.logMessage("getCompiledSchemaRequest()");
		GetCompiledSchemaRequest request = new GetCompiledSchemaRequest();
		try {
			daemonSocket.writeMessage(request);
			byte[] response = daemonSocket.getNextMessage();
			result = new GetCompiledSchemaResult(response);
			RuntimeTracer.logMessage("getCompiledSchemaRequest " + ((result.getDaemonResult().getResultCode() == DaemonResult.success) ? "succeeded" : "failed"));
		} catch (IOException ioexc) {
			this.close();
			RuntimeTracer.logMessage("getCompiledSchemaRequest lost connection : " + ioexc);
			throw ioexc;
		} catch (InvalidDaemonMessageException idrexc) {
			RuntimeTracer.logMessage("Can't parse result from daemon : " + idrexc);
			this.close();
			throw new IOException(idrexc.getMessage());
		}

		return result;
	}

	/**
	 * Sends a ListSchemaFilesRequest; file names in the result are read by index, as main does
	 * with getFilename(0) to choose a file for getSchemaFile.
	 */
	public ListSchemaFilesResult getSchemaDetails() throws IOException {
		if (!isConnected)
			throw new IOException("not connected");

		ListSchemaFilesResult		result = null;

		RuntimeTracer.logMessage("listSchemaFilesRequest()");
		ListSchemaFilesRequest request = new ListSchemaFilesRequest();
		try {
			daemonSocket.writeMessage(request);
			byte[] response = daemonSocket.getNextMessage();
			result = new ListSchemaFilesResult(response);
			RuntimeTracer.logMessage("listSchemaFilesRequest " + ((result.getDaemonResult().getResultCode() == DaemonResult.success) ? "succeeded" : "failed"));
		} catch (IOException ioexc) {
			this.close();
			RuntimeTracer.logMessage("listSchemaFilesRequest lost connection : " + ioexc);
			throw ioexc;
		} catch (InvalidDaemonMessageException idrexc) {
			RuntimeTracer.logMessage("Can't parse result from daemon : " + idrexc);
			this.close();
			throw new IOException(idrexc.getMessage());
		}

		return result;
	}

	/**
	 * The declared InvalidDaemonMessageException can only come from building the request from
	 * fileName, which happens outside the try; a bad reply instead becomes IOException.
	 */
	public GetSchemaFileResult getSchemaFile(String fileName) throws IOException, InvalidDaemonMessageException {
		if (!isConnected)
			throw new IOException("not connected");

		GetSchemaFileResult		result = null;

		RuntimeTracer.logMessage("getSchemaFileRequest(" + fileName + ")");
		// Built before the try, so a failure here propagates without closing the connection,
		// unlike a failure while sending or reading.
		GetSchemaFileRequest request = new GetSchemaFileRequest(fileName);
		try {
			daemonSocket.writeMessage(request);
			byte[] response = daemonSocket.getNextMessage();
			result = new GetSchemaFileResult(response);
			RuntimeTracer.logMessage("getSchemaFileRequest " + ((result.getDaemonResult().getResultCode() == DaemonResult.success) ? "succeeded" : "failed"));
		} catch (IOException ioexc) {
			this.close();
			RuntimeTracer.logMessage("getSchemaFileRequest lost connection : " + ioexc);
			throw ioexc;
		} catch (InvalidDaemonMessageException idrexc) {
			RuntimeTracer.logMessage("Can't parse result from daemon : " + idrexc);
			this.close();
			throw new IOException(idrexc.getMessage());
		}

		return result;
	}

	/**
	 * With fewer than four arguments the usage text is printed but execution goes on; the connect
	 * test then fails when it reads args inside its try, and main returns after printing the
	 * error.
	 */
	public static void main(String args[]) {
		if (args.length < 4) {
			System.out.println("Usage : java <prog> [server-node] [server-port] [service-pwd] [dsa-port] <trace>\n");
			System.out.println("  server-node  is the nodename of the server where the server program is running");
			System.out.println("  server-port  is the port number that the server program is listening on");
			System.out.println("  service-pwd  is the management daemon's service password");
			System.out.println("  dsa-port     is the port number that identifies the DSA");
			System.out.println("  trace        if non-blank, will turn on run-time tracing");
			System.out.println();
		}
		// Tracing starts only when there are exactly five arguments; the fifth value itself is
		// never examined.
		if (args.length == 5)
			RuntimeTracer.setLogFile(System.out);
		int		expected = 0;
		int		passed = 0;

		// Sent to the daemon inside the authentication request.
		int		protocol = 1;
		Socket		toServer = null;
		DaemonClient	client = null;
		String		testName = null;
		DaemonResult	result = null;

		// Each test increments expected before running and increments passed only on success, so
		// the final summary compares the two counts.
		expected++;
		testName = "'connect to server'";
		try
		{
			toServer = SecureConnection.getSocket(InetAddress.getByName(args[0]), Integer.parseInt(args[1]));
			client = new DaemonClient(toServer, protocol);
			passed++;
		} catch (Exception e) {
			System.out.println("Error in test " + testName + ": " + e);
			// Only the connect and authenticate tests end main on an exception; the later tests
			// print the error and move on to the next one.
			return; // can't continue without successful connection to server
		}

		expected++;
		testName = "'authenticate'";
		try
		{
			result = client.simpleAuthenticate(args[2], Integer.parseInt(args[3]));
			// A non-success code here is reported as a failure but does not stop the run; only an
			// exception ends main at this step.
			if (result.getResultCode() == DaemonResult.success)
				passed++;
			else
				System.out.println("Test " + testName + " failed, error #" + result.getResultCode() + " (" + result.getErrorMessage() + ")");
		} catch (Exception e) {
			System.out.println("Error in test " + testName + ": " + e);
			return; // can't continue without successful authentication !
		}

		expected++;
		testName = "'attempt to read non-existent schema file'";
		ListSchemaFilesResult listFilesResult = null;
		GetSchemaFileResult getFileResult = null;
		try
		{
			// Negative test: it passes only if the daemon reports fileOpenFailed or
			// fileReadFailed, so a success code counts as a failure.
			getFileResult = client.getSchemaFile("rubbish.rubbish");
			result = getFileResult.getDaemonResult();
			if ((result.getResultCode() == DaemonResult.fileOpenFailed) || (result.getResultCode() == DaemonResult.fileReadFailed))
				passed++;
			else
				System.out.println("Test " + testName + " failed, error #" + result.getResultCode() + " (" + result.getErrorMessage() + ")");
		} catch (Exception e) {
			System.out.println("Error in test " + testName + ": " + e);
		}

		expected++;
		testName = "'get schema details'";
		try
		{
			listFilesResult = client.getSchemaDetails();
			result = listFilesResult.getDaemonResult();
			if (result.getResultCode() == DaemonResult.success)
				passed++;
			else
				System.out.println("Test " + testName + " failed, error #" + result.getResultCode() + " (" + result.getErrorMessage() + ")");
		} catch (Exception e) {
			System.out.println("Error in test " + testName + ": " + e);
		}

		expected++;
		testName = "'attempt to read a valid schema file'";
		try
		{
			// Depends on the previous test: if getSchemaDetails threw, listFilesResult is still
			// null, and the resulting exception is caught and reported as this test's error.
			getFileResult = client.getSchemaFile(listFilesResult.getFilename(0));
			result = getFileResult.getDaemonResult();
			if (result.getResultCode() == DaemonResult.success)
				passed++;
			else
				System.out.println("Test " + testName + " failed, error #" + result.getResultCode() + " (" + result.getErrorMessage() + ")");
		} catch (Exception e) {
			System.out.println("Error in test " + testName + ": " + e);
		}

		expected++;
		testName = "'read compiled schema file'";
		GetCompiledSchemaResult getCompiledResult = null;
		try
		{
			getCompiledResult = client.getCompiledSchema();
			result = getCompiledResult.getDaemonResult();
			if (result.getResultCode() == DaemonResult.success)
				passed++;
			else
				System.out.println("Test " + testName + " failed, error #" + result.getResultCode() + " (" + result.getErrorMessage() + ")");
		} catch (Exception e) {
			System.out.println("Error in test " + testName + ": " + e);
		}

		// For example, if all six tests pass, the output is "Test of DaemonClient 1.0 : All 6
		// tests passed."; otherwise the shortfall is printed.
		System.out.print("Test of DaemonClient 1.0 : ");
		if (expected == passed) {
			System.out.println("All " + passed + " tests passed.");
		} else {
			System.out.println("**** Only " + passed + " tests out of " + expected + " passed ****");
		}
	}

	/**
	 * Identifies the DSA by port and sends the service password together with the protocol number
	 * given at construction. The reply is a bare DaemonResult, and main checks its code before
	 * running any schema test.
	 */
	public DaemonResult simpleAuthenticate(String servicePassword, int port) throws IOException, InvalidDaemonMessageException {
		if (!isConnected)
			throw new IOException("not connected");

		DaemonResult		result = null;

		RuntimeTracer.logMessage("simpleAuthenticate for dsa port " + port);
		// Built outside the try, so a construction failure reaches the caller as
		// InvalidDaemonMessageException and leaves the connection open.
		SimpleAuthentication request = new SimpleAuthentication(port, servicePassword, protocol);
		try {
			daemonSocket.writeMessage(request);
			byte[] response = daemonSocket.getNextMessage();
			result = new DaemonResult(response);
			RuntimeTracer.logMessage("simpleAuthenticate " + ((result.getResultCode() == DaemonResult.success) ? "succeeded" : "failed"));
		} catch (IOException ioexc) {
			this.close();
			RuntimeTracer.logMessage("simpleAuthenticate lost connection : " + ioexc);
			throw ioexc;
		} catch (InvalidDaemonResultException idrexc) {
			RuntimeTracer.logMessage("Can't parse result from daemon : " + idrexc);
			this.close();
			throw new IOException(idrexc.getMessage());
		}

		return result;
	}

	/**
	 * Sends the file name and full contents in one request; the returned response carries a
	 * DaemonResult that the caller must check.
	 */
	public UpdateSchemaFileResponse updateSchemaFile(String fileName, String fileContents) throws IOException, InvalidDaemonMessageException {
		if (!isConnected)
			throw new IOException("not connected");

		UpdateSchemaFileResponse	result = null;

		RuntimeTracer.logMessage("updateSchemaFile(" + fileName + ")");
		UpdateSchemaFileRequest request = new UpdateSchemaFileRequest(fileName, fileContents);
		try {
			daemonSocket.writeMessage(request);
			byte[] response = daemonSocket.getNextMessage();
			result = new UpdateSchemaFileResponse(response);
			RuntimeTracer.logMessage("updateSchemaFile " + ((result.getDaemonResult().getResultCode() == DaemonResult.success) ? "succeeded" : " failed"));
		} catch (IOException ioexc) {
			this.close();
			RuntimeTracer.logMessage("updateSchemaFileRequest lost connection : " + ioexc);
			throw ioexc;
		} catch (InvalidDaemonMessageException idmexc) {
			RuntimeTracer.logMessage("Can't parse result from daemon : " + idmexc);
			this.close();
			throw new IOException(idmexc.getMessage());
		}

		return result;
	}
}
