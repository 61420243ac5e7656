/*
 * STAND-IN directory hosts: starts a DSA stand-in (Dsa) on each host and the management
 * daemon stand-in (Daemon) for them, in one process. Hosts 127.0.0.1 (DSA /L=DSA/CN=Mraxp6,
 * seeded from stubs/dsa1.ldif) and 127.0.0.2 (/L=DSA/CN=Kisumu, stubs/dsa2.ldif), LDAP
 * port 389 and daemon port 907 unless -DldapPort=... -DdaemonPort=... say otherwise.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

public class DirectoryHosts {

    public static final String MANAGER_DN = "cn=Manager";
    public static final String MANAGER_PASSWORD = "secret";
    public static final String MANAGEMENT_PASSWORD = "daemon";
    public static final String[] HOSTS = { "127.0.0.1", "127.0.0.2" };

    public final Dsa[] dsas = new Dsa[HOSTS.length];
    public final Daemon daemon = new Daemon(MANAGEMENT_PASSWORD);

    /** Starts the DSAs and the daemon; the daemon's files go to a new folder. */
    public DirectoryHosts(int ldapPort, int daemonPort) throws Exception {
        if (System.getProperty("javax.net.ssl.keyStore") == null) {
            System.setProperty("javax.net.ssl.keyStore", "stubs/daemon.p12");
            System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
        }
        File work = Files.createTempDirectory("caed-standin").toFile();
        for (int i = 0; i < HOSTS.length; i++) {
            try (InputStream seed = new FileInputStream("stubs/dsa" + (i + 1) + ".ldif")) {
                dsas[i] = new Dsa(HOSTS[i], ldapPort, MANAGER_DN, MANAGER_PASSWORD, seed);
            }
            dsas[i].start();
            daemon.manage(dsas[i], work, new File("stubs/schema"));
        }
        daemon.start(daemonPort);
    }

    public void stop() throws Exception {
        daemon.stop();
        for (Dsa d : dsas) {
            d.stop();
        }
    }

    public static void main(String[] args) throws Exception {
        int ldapPort = Integer.getInteger("ldapPort", 389);
        int daemonPort = Integer.getInteger("daemonPort", 907);
        new DirectoryHosts(ldapPort, daemonPort);
        System.out.println("DSA stand-ins on " + String.join(", ", HOSTS) + " port " + ldapPort
                + " (" + MANAGER_DN + " / " + MANAGER_PASSWORD + "), management daemon on port " + daemonPort
                + " (password " + MANAGEMENT_PASSWORD + ")");
        Thread.currentThread().join();
    }
}
