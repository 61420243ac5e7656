/*
 * STAND-IN for the directory host's management daemon, which enables, disables, creates
 * and deletes the host's DSAs and keeps their schema files. The real daemon is a host
 * program that can't be had. This one listens with SSL through the program's own
 * daemon/SecureConnection and speaks the program's own asn/ messages through
 * daemon/DaemonSocket, and does the work on the DSA stand-ins (Dsa) and on files in a
 * working folder: schema files seeded from stubs/schema, the compiled schema (the files
 * joined in name order) and the snapshots of deleted DSAs.
 */
package standin;

import com.evnolia.iosg.ceda.asn.BerUtilities;
import com.evnolia.iosg.ceda.asn.CompileSchemaResponse;
import com.evnolia.iosg.ceda.asn.CreateDsaRequest;
import com.evnolia.iosg.ceda.asn.DaemonResult;
import com.evnolia.iosg.ceda.asn.DeleteDsaRequest;
import com.evnolia.iosg.ceda.asn.GetCompiledSchemaResult;
import com.evnolia.iosg.ceda.asn.GetSchemaFileRequest;
import com.evnolia.iosg.ceda.asn.GetSchemaFileResult;
import com.evnolia.iosg.ceda.asn.ListSchemaFilesResult;
import com.evnolia.iosg.ceda.asn.SimpleAuthentication;
import com.evnolia.iosg.ceda.asn.UpdateSchemaFileRequest;
import com.evnolia.iosg.ceda.asn.UpdateSchemaFileResponse;
import com.evnolia.iosg.ceda.asn.Asn1Structure;
import com.evnolia.iosg.ceda.daemon.DaemonSocket;
import com.evnolia.iosg.ceda.daemon.SecureConnection;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Daemon {

    // the protocolOp tags of the requests (asn/DaemonMessage)
    static final byte AUTHENTICATE = 0x60, CREATE = 0x61, DELETE = 0x62, ENABLE = 0x43, DISABLE = 0x44,
            LIST = 0x45, GET = 0x67, UPDATE = 0x69, COMPILE = 0x4b, GET_COMPILED = 0x4d;

    enum State { ENABLED, DISABLED, DELETED }

    /** A DSA as the daemon manages it. */
    static class Managed {
        final Dsa dsa;
        final File schema, compiled, snapshot;
        State state = State.ENABLED;
        boolean inMemory = true;
        long compileTime;

        Managed(Dsa dsa, File work, File seedSchema) throws IOException {
            this.dsa = dsa;
            File home = new File(work, dsa.host + "-" + dsa.port);
            schema = new File(home, "schema");
            compiled = new File(home, "schema.compiled");
            snapshot = new File(home, "snapshot.ldif");
            schema.mkdirs();
            for (File f : seedSchema.listFiles()) {
                Files.copy(f.toPath(), new File(schema, f.getName()).toPath());
            }
            compile();
        }

        File[] files() {
            File[] all = schema.listFiles(File::isFile);
            Arrays.sort(all);
            return all;
        }

        void compile() throws IOException {
            StringBuilder joined = new StringBuilder();
            for (File f : files()) {
                joined.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
            }
            Files.write(compiled.toPath(), joined.toString().getBytes(StandardCharsets.ISO_8859_1));
            compileTime = System.currentTimeMillis();
        }
    }

    final String password;
    final List<Managed> dsas = new ArrayList<>();
    private ServerSocket server;

    public Daemon(String password) {
        this.password = password;
    }

    public void manage(Dsa dsa, File work, File seedSchema) throws IOException {
        dsas.add(new Managed(dsa, work, seedSchema));
    }

    /** Listens on the port of every host; a client is served for the host it reached. */
    public void start(int port) throws IOException {
        server = SecureConnection.getServerSocket(port);
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> serve(s));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "daemon-standin");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DaemonSocket channel = new DaemonSocket(socket);
            String host = socket.getLocalAddress().getHostAddress();
            Managed session = null;
            while (true) {
                byte[] msg = channel.getNextMessage();
                int op = msg[BerUtilities.dataOffset(msg, BerUtilities.dataOffset(msg, 0))];
                if (op == AUTHENTICATE) {
                    SimpleAuthentication auth = new SimpleAuthentication(msg);
                    session = null;
                    int code = password.equals(auth.getServicePassword()) ? DaemonResult.portNumberNotListed : DaemonResult.invalidPassword;
                    for (Managed m : dsas) {
                        if (code != DaemonResult.invalidPassword && m.dsa.host.equals(host) && m.dsa.port == auth.getPortNumber()) {
                            session = m;
                            code = DaemonResult.success;
                        }
                    }
                    channel.writeMessage(new DaemonResult(code, null));
                } else if (session == null) {
                    channel.writeMessage(reply(op, new DaemonResult(DaemonResult.clientNotAuthenticated, "authenticate first")));
                } else {
                    synchronized (session) {
                        channel.writeMessage(perform(session, op, msg));
                    }
                }
            }
        } catch (Exception e) {
            // the client went away, or sent what can't be read
        }
    }

    // The result type that answers the request, carrying a failure.
    private Asn1Structure reply(int op, DaemonResult dr) throws Exception {
        switch (op) {
            case LIST: return new ListSchemaFilesResult(dr, "0", null, null);
            case GET: return new GetSchemaFileResult(dr, "", "");
            case UPDATE: return new UpdateSchemaFileResponse(dr, "", "0");
            case COMPILE: return new CompileSchemaResponse(dr, "0");
            case GET_COMPILED: return new GetCompiledSchemaResult(dr, new byte[0]);
            default: return dr;
        }
    }

    private Asn1Structure perform(Managed m, int op, byte[] msg) throws Exception {
        DaemonResult ok = new DaemonResult(DaemonResult.success, null);
        DaemonResult wrongState = new DaemonResult(DaemonResult.invalidCommand, "the DSA is " + m.state.name().toLowerCase());
        switch (op) {
            case ENABLE:
                if (m.state != State.DISABLED) {
                    return wrongState;
                }
                m.dsa.start();
                m.state = State.ENABLED;
                return ok;
            case DISABLE:
                if (m.state != State.ENABLED) {
                    return wrongState;
                }
                m.dsa.stop();
                m.state = State.DISABLED;
                return ok;
            case DELETE:
                if (m.state != State.DISABLED) {
                    return wrongState;
                }
                if (new DeleteDsaRequest(msg).getOperation() == DeleteDsaRequest.deleteToSnapshot) {
                    m.dsa.save(m.snapshot);
                    m.inMemory = false;
                }
                m.state = State.DELETED;
                return ok;
            case CREATE:
                if (m.state != State.DELETED) {
                    return wrongState;
                }
                if (new CreateDsaRequest(msg).getOperation() == CreateDsaRequest.createFromSnapshot) {
                    if (!m.snapshot.isFile()) {
                        return new DaemonResult(DaemonResult.dsaCreateFailed, "no snapshot of the DSA");
                    }
                    m.dsa.load(m.snapshot);
                } else if (!m.inMemory) {
                    return new DaemonResult(DaemonResult.dsaCreateFailed, "the DSA is not held in memory");
                }
                m.inMemory = true;
                m.state = State.DISABLED;
                return ok;
            case LIST: {
                File[] files = m.files();
                String[] names = new String[files.length];
                String[] times = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    names[i] = files[i].getName();
                    times[i] = Long.toString(files[i].lastModified());
                }
                return new ListSchemaFilesResult(ok, Long.toString(m.compileTime), names, times);
            }
            case GET: {
                String name = new GetSchemaFileRequest(msg).getFilename();
                File f = new File(m.schema, name);
                if (name.contains("/") || !f.isFile()) {
                    return new GetSchemaFileResult(new DaemonResult(DaemonResult.fileOpenFailed, "cannot open " + name), name, "");
                }
                return new GetSchemaFileResult(ok, name, new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
            }
            case UPDATE: {
                UpdateSchemaFileRequest r = new UpdateSchemaFileRequest(msg);
                File f = new File(m.schema, r.getFilename());
                if (r.getFilename().contains("/")) {
                    return new UpdateSchemaFileResponse(new DaemonResult(DaemonResult.fileWriteFailed, "cannot write " + r.getFilename()), r.getFilename(), "0");
                }
                Files.write(f.toPath(), r.getFileContents().getBytes(StandardCharsets.ISO_8859_1));
                return new UpdateSchemaFileResponse(ok, r.getFilename(), Long.toString(f.lastModified()));
            }
            case COMPILE:
                m.compile();
                return new CompileSchemaResponse(ok, Long.toString(m.compileTime));
            case GET_COMPILED:
                return new GetCompiledSchemaResult(ok, Files.readAllBytes(m.compiled.toPath()));
            default:
                return new DaemonResult(DaemonResult.invalidCommand, "unknown request");
        }
    }
}
