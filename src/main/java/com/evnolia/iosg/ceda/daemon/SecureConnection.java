/*
 * Creates TLS sockets from the platform's default JSSE factories, which are fetched once in the
 * static initializer and shared by every call. getServerSocket binds a listening socket and
 * getSocket connects to a host. Each enables the factory's default cipher suites before returning
 * the socket as a plain ServerSocket or Socket. main checks that a server socket can be opened on
 * a free port and that a client socket can connect to it, then closes both.
 */
package com.evnolia.iosg.ceda.daemon;

import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SecureConnection {
	/**
	 * Assigned once during class initialisation and reused by both factory methods.
	 */
	private final static SSLSocketFactory sslFact;
	private final static SSLServerSocketFactory sslSrvFact;

	private final static String versionString = "SecureConnection V1.0";

	static {
		RuntimeTracer.logMessage(versionString + " initialising");
        // getDefault is declared to return the base factory type, so a cast to the SSL subtype is
        // needed.
        sslFact = (SSLSocketFactory)SSLSocketFactory.getDefault();
        sslSrvFact = (SSLServerSocketFactory)SSLServerSocketFactory.getDefault();
    }

	public final static ServerSocket getServerSocket(int port) throws IOException {
		RuntimeTracer.logMessage(versionString + " getServerSocket()");
		SSLServerSocket socket = (SSLServerSocket)sslSrvFact.createServerSocket(port);
		// Limits the enabled suites to the factory defaults rather than every suite the provider
		// supports.
		socket.setEnabledCipherSuites(sslSrvFact.getDefaultCipherSuites());
		return(socket);
	}

	public final static Socket getSocket(InetAddress host, int port)
		throws IOException {
		RuntimeTracer.logMessage(versionString + " getSocket()");
		SSLSocket socket = (SSLSocket)sslFact.createSocket(host,port);
		socket.setEnabledCipherSuites(sslFact.getDefaultCipherSuites());
		return(socket);
	}
	
	public static void main(String argv[]) {
		int noOfTests=0,
			passedTests=0;
		String testNameMsg,
			errMsg;

		noOfTests += 1; // Set up server socket
		testNameMsg = "'Set up server socket'";
		ServerSocket serverSocket=null;
		try {
			// Port 0 lets the system choose a free port, read back with getLocalPort in the next
			// step.
			serverSocket = SecureConnection.getServerSocket(0);
			passedTests += 1;
		} catch (Exception ex) {
			errMsg = "Error in test " + testNameMsg + ": " + ex;
			System.out.println(errMsg);
		}
		
		noOfTests += 1; // Set up client socket
		testNameMsg = "'Set up client socket'";
		Socket clientSocket=null;
		try {
			// If the server step failed, serverSocket is null and the resulting
			// NullPointerException is counted as a failure here too. The server never accepts and
			// no I/O is done, so no TLS handshake starts; only creation and TCP connect are
			// tested.
			clientSocket = SecureConnection.getSocket(InetAddress.getByName("localhost"), serverSocket.getLocalPort());
			passedTests += 1;
		} catch (Exception ex) {
			errMsg = "Error in test " + testNameMsg + ": " + ex;
			System.out.println(errMsg);
		}
		
		// Closing is done outside the counted tests, so a failure here does not change the totals.
		try {
			if (clientSocket != null) clientSocket.close();
			if (serverSocket != null) serverSocket.close();
		} catch (IOException ex) {
			System.out.println("Error closing the test sockets: " + ex);
		}

		System.out.print("Test of " + versionString + " : ");
		if (noOfTests == passedTests)
			System.out.println("All " + passedTests + " tests passed.");
		else
			System.out.println("**** Only " + passedTests + " tests out of " + noOfTests + " passed ****");
	}
}
