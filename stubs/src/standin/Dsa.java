/*
 * STAND-IN for a Compaq Enterprise Directory DSA: the X.500 directory server that the
 * program administers over LDAP. The real server is a host program that can't be had, so
 * this is an LDAP server (UnboundID's LDAPListener) whose directory is held in memory and
 * seeded from an LDIF file in stubs/. It does only what CompaqEnterpriseDirectory's calls
 * need: DSEs with an X.500 dseType bit string '...'B (root 0, glue 1, cp 2, entry 3,
 * alias 4, subr 5, subentry 10, shadow 11), knowledge attributes held as binary values,
 * glue that becomes the type added over it, and writes for the manager only.
 */
package standin;

import com.unboundid.ldap.listener.LDAPListener;
import com.unboundid.ldap.listener.LDAPListenerClientConnection;
import com.unboundid.ldap.listener.LDAPListenerConfig;
import com.unboundid.ldap.listener.LDAPListenerRequestHandler;
import com.unboundid.ldap.protocol.AddRequestProtocolOp;
import com.unboundid.ldap.protocol.AddResponseProtocolOp;
import com.unboundid.ldap.protocol.BindRequestProtocolOp;
import com.unboundid.ldap.protocol.BindResponseProtocolOp;
import com.unboundid.ldap.protocol.CompareRequestProtocolOp;
import com.unboundid.ldap.protocol.CompareResponseProtocolOp;
import com.unboundid.ldap.protocol.DeleteRequestProtocolOp;
import com.unboundid.ldap.protocol.DeleteResponseProtocolOp;
import com.unboundid.ldap.protocol.ExtendedRequestProtocolOp;
import com.unboundid.ldap.protocol.ExtendedResponseProtocolOp;
import com.unboundid.ldap.protocol.LDAPMessage;
import com.unboundid.ldap.protocol.ModifyDNRequestProtocolOp;
import com.unboundid.ldap.protocol.ModifyDNResponseProtocolOp;
import com.unboundid.ldap.protocol.ModifyRequestProtocolOp;
import com.unboundid.ldap.protocol.ModifyResponseProtocolOp;
import com.unboundid.ldap.protocol.SearchRequestProtocolOp;
import com.unboundid.ldap.protocol.SearchResultDoneProtocolOp;
import com.unboundid.ldap.protocol.SearchResultEntryProtocolOp;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Control;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.controls.ManageDsaITRequestControl;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Dsa {

    static final int GLUE = 1, CP = 2, ENTRY = 3, SUBR = 5;
    // the attribute types that names may use
    static final List<String> NAMING = Arrays.asList("c", "o", "ou", "l", "st", "cn", "dc", "uid");

    final String host;
    final int port;
    final DN managerDn;
    final String managerPassword;
    // the directory, parents before their children
    private final Map<DN, Entry> dit = new LinkedHashMap<>();
    private LDAPListener listener;

    public Dsa(String host, int port, String managerDn, String managerPassword, InputStream seed)
            throws IOException, LDAPException {
        this.host = host;
        this.port = port;
        this.managerDn = new DN(managerDn);
        this.managerPassword = managerPassword;
        load(seed);
    }

    /** Starts answering LDAP on host:port. */
    public synchronized void start() throws IOException {
        if (listener != null) {
            return;
        }
        LDAPListenerConfig config = new LDAPListenerConfig(port, new Handler(null));
        config.setListenAddress(InetAddress.getByName(host));
        listener = new LDAPListener(config);
        listener.startListening();
    }

    /** Stops listening and closes every connection. */
    public synchronized void stop() {
        if (listener != null) {
            listener.shutDown(true);
            listener = null;
        }
    }

    public synchronized boolean isListening() {
        return listener != null;
    }

    /** Writes the directory as LDIF. */
    public synchronized void save(File file) throws IOException {
        try (LDIFWriter out = new LDIFWriter(file)) {
            for (Entry e : dit.values()) {
                out.writeEntry(e);
            }
        }
    }

    /** Replaces the directory with the LDIF's entries. */
    public synchronized void load(InputStream ldif) throws IOException, LDAPException {
        dit.clear();
        try (LDIFReader in = new LDIFReader(ldif)) {
            for (Entry e = in.readEntry(); e != null; e = in.readEntry()) {
                if (!e.hasAttribute("createTimestamp")) {
                    e.setAttribute("createTimestamp", now());
                    e.setAttribute("modifyTimestamp", now());
                }
                dit.put(e.getParsedDN(), e);
            }
        } catch (com.unboundid.ldif.LDIFException e) {
            throw new IOException(e);
        }
    }

    public synchronized void load(File file) throws IOException, LDAPException {
        try (InputStream in = new java.io.FileInputStream(file)) {
            load(in);
        }
    }

    static String bits(Entry e) {
        String v = e.getAttributeValue("dseType");
        return (v == null || v.length() < 3) ? "" : v.substring(1, v.length() - 2);
    }

    static boolean hasBit(Entry e, int bit) {
        String b = bits(e);
        return b.length() > bit && b.charAt(bit) == '1';
    }

    // The DSE above dn: the root DSE for a top DSE, none for the root DSE.
    static DN parent(DN dn) {
        return dn.isNullDN() ? null : dn.getParent() == null ? DN.NULL_DN : dn.getParent();
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** An approximate match on dseType matches a DSE sharing any bit with the filter. */
    static boolean matches(Entry e, Filter f) {
        // Values are compared ignoring case whatever the attribute, where an LDAP server applies
        // each attribute type's own matching rule, so that octet-string values such as
        // userPassword must match exactly there.
        switch (f.getFilterType()) {
            case Filter.FILTER_TYPE_AND:
                for (Filter c : f.getComponents()) {
                    if (!matches(e, c)) {
                        return false;
                    }
                }
                return true;
            case Filter.FILTER_TYPE_OR:
                for (Filter c : f.getComponents()) {
                    if (matches(e, c)) {
                        return true;
                    }
                }
                return false;
            case Filter.FILTER_TYPE_NOT:
                return !matches(e, f.getNOTComponent());
            case Filter.FILTER_TYPE_PRESENCE:
                return f.getAttributeName().equalsIgnoreCase("objectClass") || e.hasAttribute(f.getAttributeName());
            case Filter.FILTER_TYPE_APPROXIMATE_MATCH:
                if (f.getAttributeName().equalsIgnoreCase("dseType")) {
                    String want = f.getAssertionValue();
                    want = want.substring(1, want.length() - 2);
                    String have = bits(e);
                    for (int i = 0; i < want.length() && i < have.length(); i++) {
                        if (want.charAt(i) == '1' && have.charAt(i) == '1') {
                            return true;
                        }
                    }
                    return false;
                }
                // fall through: other attributes match as equality
            case Filter.FILTER_TYPE_EQUALITY:
                String[] values = e.getAttributeValues(f.getAttributeName());
                if (values != null) {
                    for (String v : values) {
                        if (v.equalsIgnoreCase(f.getAssertionValue())) {
                            return true;
                        }
                    }
                }
                return false;
            // Substring, greater-or-equal, less-or-equal and extensible filters match nothing in
            // this stub, whereas an LDAP server evaluates them against the entry's values.
            default:
                return false;
        }
    }

    /** One client connection: its bind decides what it may do. */
    class Handler extends LDAPListenerRequestHandler {
        private final LDAPListenerClientConnection connection;
        private boolean manager;

        Handler(LDAPListenerClientConnection connection) {
            this.connection = connection;
        }

        @Override
        public LDAPListenerRequestHandler newInstance(LDAPListenerClientConnection c) {
            return new Handler(c);
        }

        @Override
        public LDAPMessage processBindRequest(int id, BindRequestProtocolOp r, List<Control> controls) {
            ResultCode rc = ResultCode.SUCCESS;
            manager = false;
            String name = r.getBindDN();
            // A SASL bind is taken here as a simple bind with an empty password, while an LDAP
            // server runs the named mechanism or refuses it.
            String password = r.getSimplePassword() == null ? "" : r.getSimplePassword().stringValue();
            try {
                if (!name.isEmpty()) {
                    DN dn = new DN(name);
                    synchronized (Dsa.this) {
                        Entry e = dit.get(dn);
                        if (dn.equals(managerDn) && password.equals(managerPassword)) {
                            manager = true;
                        } else if (e == null || !e.hasAttributeValue("userPassword", password)) {
                            rc = ResultCode.INVALID_CREDENTIALS;
                        }
                    }
                }
            } catch (LDAPException e) {
                // the DSA reports an invalid DN as an invalid attribute syntax
                rc = ResultCode.INVALID_ATTRIBUTE_SYNTAX;
            }
            return new LDAPMessage(id, new BindResponseProtocolOp(rc.intValue(), null, null, null, null));
        }

        @Override
        public LDAPMessage processSearchRequest(int id, SearchRequestProtocolOp r, List<Control> controls) {
            ResultCode rc = ResultCode.SUCCESS;
            List<Entry> found = new ArrayList<>();
            try {
                DN base = new DN(r.getBaseDN());
                synchronized (Dsa.this) {
                    if (!base.isNullDN() && !dit.containsKey(base)) {
                        return done(id, ResultCode.NO_SUCH_OBJECT, r.getBaseDN() + " does not exist");
                    }
                    for (Entry e : dit.values()) {
                        DN dn = e.getParsedDN();
                        boolean inScope = r.getScope() == SearchScope.BASE ? dn.equals(base)
                                : r.getScope() == SearchScope.ONE ? base.equals(parent(dn))
                                : dn.isDescendantOf(base, true);
                        if (inScope && matches(e, r.getFilter())) {
                            if (r.getSizeLimit() > 0 && found.size() == r.getSizeLimit()) {
                                rc = ResultCode.SIZE_LIMIT_EXCEEDED;
                                break;
                            }
                            found.add(e.duplicate());
                        }
                    }
                }
                for (Entry e : found) {
                    List<Attribute> attrs = new ArrayList<>();
                    for (Attribute a : e.getAttributes()) {
                        if (wanted(r.getAttributes(), a.getName())) {
                            attrs.add(a);
                        }
                    }
                    // The request's typesOnly flag is ignored, so full values are always sent,
                    // whereas an LDAP server returns only the attribute names when that flag is
                    // set.
                    connection.sendSearchResultEntry(id, new SearchResultEntryProtocolOp(name(e.getParsedDN(), base, r.getBaseDN()), attrs));
                }
            } catch (LDAPException e) {
                rc = e.getResultCode();
            }
            return done(id, rc, null);
        }

        private LDAPMessage done(int id, ResultCode rc, String message) {
            return new LDAPMessage(id, new SearchResultDoneProtocolOp(rc.intValue(), null, message, null));
        }

        private boolean wanted(List<String> asked, String name) {
            if (asked.isEmpty() || asked.contains("*")) {
                return true;
            }
            for (String a : asked) {
                if (Attribute.getBaseName(a).equalsIgnoreCase(name)) {
                    return true;
                }
            }
            return false;
        }

        // The entry's name ends in the base exactly as the client wrote it.
        private String name(DN dn, DN base, String baseText) {
            RDN[] rdns = dn.getRDNs();
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < rdns.length - base.getRDNs().length; i++) {
                s.append(s.length() > 0 ? "," : "").append(rdns[i]);
            }
            if (!baseText.isEmpty()) {
                s.append(s.length() > 0 ? "," : "").append(baseText);
            }
            return s.toString();
        }

        @Override
        public LDAPMessage processAddRequest(int id, AddRequestProtocolOp r, List<Control> controls) {
            return new LDAPMessage(id, new AddResponseProtocolOp(write(() -> {
                DN dn = new DN(r.getDN());
                Entry added = new Entry(dn, r.getAttributes());
                if (!NAMING.contains(dn.getRDN().getAttributeNames()[0].toLowerCase())) {
                    return ResultCode.UNDEFINED_ATTRIBUTE_TYPE;
                }
                Entry old = dit.get(dn);
                if (dn.isNullDN() || (old != null && !hasBit(old, GLUE) && !hasBit(old, SUBR))) {
                    return ResultCode.ENTRY_ALREADY_EXISTS;
                }
                if (!parent(dn).isNullDN() && !dit.containsKey(parent(dn))) {
                    return ResultCode.NO_SUCH_OBJECT;
                }
                if (old != null && hasBit(old, SUBR)) {
                    // a subordinate reference takes on the added type as well
                    char[] b = bits(old).toCharArray();
                    String more = bits(added);
                    for (int i = 0; i < b.length && i < more.length(); i++) {
                        b[i] = more.charAt(i) == '1' ? '1' : b[i];
                    }
                    for (Attribute a : added.getAttributes()) {
                        old.addAttribute(a);
                    }
                    old.setAttribute("dseType", "'" + new String(b) + "'B");
                    old.setAttribute("modifyTimestamp", now());
                    return ResultCode.SUCCESS;
                }
                added.setAttribute("createTimestamp", now());
                added.setAttribute("modifyTimestamp", now());
                dit.put(dn, added);
                return ResultCode.SUCCESS;
            }).intValue(), null, null, null));
        }

        @Override
        public LDAPMessage processDeleteRequest(int id, DeleteRequestProtocolOp r, List<Control> controls) {
            String[] matched = { null };
            ResultCode rc = write(() -> {
                DN dn = new DN(r.getDN());
                Entry old = dit.get(dn);
                if (old == null) {
                    return ResultCode.NO_SUCH_OBJECT;
                }
                boolean manageDsaIT = false;
                for (Control c : controls) {
                    manageDsaIT |= c.getOID().equals(ManageDsaITRequestControl.MANAGE_DSA_IT_REQUEST_OID);
                }
                if (!manageDsaIT && !hasBit(old, ENTRY)) {
                    // without ManageDsaIT a user entry is deleted, and this DSE holds none: the whole
                    // name is matched (the parent's alone would be taken by JNDI for a delete done)
                    matched[0] = r.getDN();
                    return ResultCode.NO_SUCH_OBJECT;
                }
                for (DN other : dit.keySet()) {
                    if (dn.equals(parent(other))) {
                        return ResultCode.NOT_ALLOWED_ON_NONLEAF;
                    }
                }
                if (hasBit(old, CP) && hasBit(old, SUBR)) {
                    // the naming context added over a subordinate reference goes, the reference stays
                    char[] b = bits(old).toCharArray();
                    b[CP] = '0';
                    old.setAttribute("dseType", "'" + new String(b) + "'B");
                    old.removeAttribute("consumerKnowledge");
                    old.removeAttribute("supplierKnowledge");
                    old.setAttribute("modifyTimestamp", now());
                    return ResultCode.SUCCESS;
                }
                dit.remove(dn);
                return ResultCode.SUCCESS;
            });
            return new LDAPMessage(id, new DeleteResponseProtocolOp(rc.intValue(), matched[0], null, null));
        }

        @Override
        public LDAPMessage processModifyRequest(int id, ModifyRequestProtocolOp r, List<Control> controls) {
            return new LDAPMessage(id, new ModifyResponseProtocolOp(write(() -> {
                DN dn = new DN(r.getDN());
                Entry old = dit.get(dn);
                if (old == null) {
                    return ResultCode.NO_SUCH_OBJECT;
                }
                Entry e = old.duplicate();
                for (Modification m : r.getModifications()) {
                    String attr = m.getAttributeName();
                    byte[][] values = m.getValueByteArrays();
                    if (m.getModificationType() == ModificationType.ADD) {
                        for (byte[] v : values) {
                            if (e.hasAttributeValue(attr, v)) {
                                return ResultCode.ATTRIBUTE_OR_VALUE_EXISTS;
                            }
                            e.addAttribute(attr, v);
                        }
                    } else if (m.getModificationType() == ModificationType.DELETE) {
                        if (!e.hasAttribute(attr)) {
                            return ResultCode.NO_SUCH_ATTRIBUTE;
                        }
                        if (values.length == 0) {
                            e.removeAttribute(attr);
                        }
                        for (byte[] v : values) {
                            if (!e.removeAttributeValue(attr, v)) {
                                return ResultCode.NO_SUCH_ATTRIBUTE;
                            }
                        }
                    } else {
                        e.setAttribute(new Attribute(attr, values));
                    }
                }
                e.setAttribute("modifyTimestamp", now());
                dit.put(dn, e);
                return ResultCode.SUCCESS;
            }).intValue(), null, null, null));
        }

        interface Write {
            ResultCode apply() throws LDAPException;
        }

        // Only the manager may write.
        private ResultCode write(Write w) {
            if (!manager) {
                return ResultCode.INSUFFICIENT_ACCESS_RIGHTS;
            }
            synchronized (Dsa.this) {
                try {
                    return w.apply();
                } catch (LDAPException e) {
                    return ResultCode.INVALID_DN_SYNTAX;
                }
            }
        }

        @Override
        public LDAPMessage processCompareRequest(int id, CompareRequestProtocolOp r, List<Control> controls) {
            // Compare always answers unwillingToPerform in this stub, where an LDAP server checks
            // the asserted value against the entry and answers compareTrue or compareFalse.
            return new LDAPMessage(id, new CompareResponseProtocolOp(ResultCode.UNWILLING_TO_PERFORM.intValue(), null, null, null));
        }

        @Override
        public LDAPMessage processExtendedRequest(int id, ExtendedRequestProtocolOp r, List<Control> controls) {
            return new LDAPMessage(id, new ExtendedResponseProtocolOp(ResultCode.UNWILLING_TO_PERFORM.intValue(), null, null, null, null, null));
        }

        @Override
        public LDAPMessage processModifyDNRequest(int id, ModifyDNRequestProtocolOp r, List<Control> controls) {
            // Every rename or move is refused here, where an LDAP server would carry out a modify
            // DN request on a leaf entry.
            return new LDAPMessage(id, new ModifyDNResponseProtocolOp(ResultCode.UNWILLING_TO_PERFORM.intValue(), null, null, null));
        }
    }
}
