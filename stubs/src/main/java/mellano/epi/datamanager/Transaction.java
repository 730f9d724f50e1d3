// Stand-in for the platform's session transaction (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.datamanager.jdbc.OracleSql;
import mellano.epi.session.EpiSessionContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The transaction of one session, nested by reference count: start() opens a level, commit() or rollback() closes
 * one; the outermost commit writes the objects created, updated and deleted in it and commits the JDBC connections,
 * the outermost rollback (or a commit after a nested rollback) rolls them back and restores the objects in memory.
 * While suspended, data access of the session runs outside the transaction.
 */
public class Transaction {
    private final EpiSessionContext owner;
    private int refCount;
    private boolean rollbackOnly;
    private int suspended;
    private final List created = new ArrayList();
    private final List updated = new ArrayList();
    private final List deleted = new ArrayList();
    private final Map<JdbcConnector, Connection> connections = new LinkedHashMap<>();
    private boolean flushing;

    public Transaction(EpiSessionContext owner) {
        this.owner = owner;
    }

    public synchronized void start() {
        refCount++;
        if (refCount == 1) {
            rollbackOnly = false;
            setFlag(Boolean.TRUE);
        }
    }

    public synchronized int getRefCount() { return refCount; }

    public synchronized boolean isActive() { return refCount > 0; }

    public synchronized boolean isRollbackOnly() { return rollbackOnly; }

    public synchronized List getCreated() { return new ArrayList(created); }

    public synchronized List getUpdated() { return new ArrayList(updated); }

    public void commit() throws TransactionException {
        synchronized (this) {
            if (refCount <= 0) throw new TransactionException("No transaction to commit");
            if (refCount > 1) {
                refCount--;
                return;
            }
        }
        if (rollbackOnly) {
            rollback();
            throw new TransactionException("Transaction marked for rollback only was rolled back");
        }
        try {
            flush();
            for (Connection c : connections.values()) c.commit();
        } catch (Exception e) {
            rollback();
            throw new TransactionException("Commit failed: " + e.getMessage(), e);
        }
        synchronized (this) {
            for (Object o : created) DataManager.committed(o);
            for (Object o : updated) DataManager.committed(o);
            end();
        }
    }

    public void rollback() {
        synchronized (this) {
            if (refCount <= 0) return;
            if (refCount > 1) {
                refCount--;
                rollbackOnly = true;
                return;
            }
        }
        for (Connection c : connections.values()) {
            try {
                c.rollback();
            } catch (SQLException e) {
                // the connection is closed below
            }
        }
        synchronized (this) {
            for (Object o : created) DataManager.rolledBackCreate(o);
            for (Object o : updated) DataManager.rolledBackUpdate(o);
            for (Object o : deleted) DataManager.rolledBackDelete(o);
            end();
        }
    }

    private void end() {
        for (Connection c : connections.values()) {
            try {
                c.setAutoCommit(true);
                c.close();
            } catch (SQLException e) {
                // nothing more to do with it
            }
        }
        connections.clear();
        created.clear();
        updated.clear();
        deleted.clear();
        refCount = 0;
        rollbackOnly = false;
        setFlag(Boolean.FALSE);
    }

    private void setFlag(Boolean b) {
        try {
            if (owner != null) owner.getSessionLocalStorage().put(Transaction.class, b);
        } catch (RuntimeException e) {
            // a session without local storage
        }
    }

    /** Writes the pending creations, updates and deletions to the data stores (in the transaction's connections). */
    synchronized void flush() throws DataManagerException {
        if (flushing) return;
        flushing = true;
        try {
            DataManager dm = DataManagerFactory.get();
            for (Object o : new ArrayList(created)) {
                if (!deleted.contains(o)) dm.flushCreated(o);
            }
            for (Object o : new ArrayList(updated)) {
                if (!created.contains(o) && !deleted.contains(o)) dm.flushUpdated(o);
            }
            for (Object o : new ArrayList(deleted)) {
                if (!created.contains(o) || DataManager.isStored(o)) dm.flushDeleted(o);
            }
        } finally {
            flushing = false;
        }
    }

    synchronized void addCreated(Object o) {
        if (!created.contains(o)) created.add(o);
    }

    synchronized void addUpdated(Object o) {
        if (!created.contains(o) && !updated.contains(o)) updated.add(o);
    }

    synchronized void addDeleted(Object o) {
        if (!deleted.contains(o)) deleted.add(o);
    }

    synchronized boolean isFlushing() { return flushing; }

    /** The transaction's connection to the data source of the connector, opened on first use. */
    synchronized Connection getConnection(JdbcConnector jc) throws SQLException {
        Connection c = connections.get(jc);
        if (c == null) {
            for (Map.Entry<JdbcConnector, Connection> e : connections.entrySet()) {
                if (e.getKey().getDataSource() == jc.getDataSource()) c = e.getValue();
            }
            if (c == null) {
                c = jc.getDataSource().getConnection();
                c.setAutoCommit(false);
            }
            connections.put(jc, c);
        }
        return OracleSql.wrap(c, true);
    }

    /** The current session's transaction, or null without a session. */
    private static Transaction current() {
        try {
            if (!EpiSessionContext.isSessionSet()) return null;
            EpiSessionContext s = EpiSessionContext.getCurrentSession();
            return s == null ? null : s.getTransaction();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The current session's transaction when it is active and not suspended, else null. */
    static Transaction working() {
        Transaction t = current();
        return t != null && t.isActive() && t.suspended == 0 ? t : null;
    }

    /** For the JDBC layer: the connection of the working transaction for the connector, or null. */
    public static Connection connectionFor(JdbcConnector jc) throws SQLException {
        Transaction t = working();
        return t == null ? null : t.getConnection(jc);
    }

    /** Writes what the working transaction holds pending, so that SQL run in it sees it. */
    public static void flushWorking() throws SQLException {
        Transaction t = working();
        if (t == null || t.isFlushing()) return;
        try {
            t.flush();
        } catch (DataManagerException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public static void suspend() {
        Transaction t = current();
        if (t != null) {
            synchronized (t) {
                t.suspended++;
            }
        }
    }

    public static void resume() {
        Transaction t = current();
        if (t != null) {
            synchronized (t) {
                if (t.suspended > 0) t.suspended--;
            }
        }
    }

    public static boolean isSuspended() {
        Transaction t = current();
        return t != null && t.suspended > 0;
    }

    public String toString() {
        return "Transaction(refCount=" + refCount + (suspended > 0 ? ", suspended" : "") + ")";
    }
}
