/*
 * A read-write lock that also carries a SQLite connection to a shared-cache database under
 * /dev/shm and a second read-write lock, so callers can fetch both the locking and the database
 * handle from one object. The constructor opens the connection: it deletes files whose names
 * contain ".so" from the application's temp directory, loads the SQLite JDBC driver, connects,
 * restricts permissions on SQLite library files once per JVM, then sets WAL journaling and a
 * journal size limit. Driver and SQL errors while opening are logged rather than thrown.
 * Connection and queryLock are transient, so after deserialization only resid is restored.
 */
package com.huawei.misara.blockflow.utils;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.io.FileUtils;

public class MemoryDBLock extends ReentrantReadWriteLock {

    private static final long serialVersionUID = 3208892938735936759L;

    private static final Logger LOGGER = MisaRaLoggerFactory.getQuantityLogger(MemoryDBLock.class);

    /**
     * Static and shared by every instance; once set to true, later connections skip
     * setSqliteFilePermission.
     */
    private static Boolean isSetTempFilePermission = false;

    private transient Connection conn;

    private transient ReentrantReadWriteLock queryLock;

    private Integer resid;


    public MemoryDBLock() {
        this.conn = this.createConnnectionWithWAL();
        this.queryLock = new ReentrantReadWriteLock();
    }

    private Connection createConnection() {
        Connection tmpConn = null;
        try {
            // The temp directory sits under the application root and is created if missing before
            // its files are scanned.
            String tempdir = DefaultEnvUtil.getAppRoot() + File.separator + "temp";
            File tempFile = new File(tempdir);
            if (!tempFile.exists()) {
                if (!tempFile.mkdirs()) {
                    LOGGER.error("Make directory faile!DIR={}", tempdir);
                }
            }
            File[] listFiles = tempFile.listFiles();
            if (listFiles != null) {
                deleteSoFiles(listFiles);
            }

            // Loading the class registers the SQLite driver with DriverManager before
            // getConnection is called.
            Class.forName("org.sqlite.JDBC");
            // cache=shared lets connections in this process that open the same file URI share one
            // page cache.
            tmpConn = DriverManager.getConnection("jdbc:sqlite:file:/dev/shm/blockflow/flow?cache=shared");
            // Runs after the connection is opened, so files present in the temp directory by then
            // are covered.
            if (!isSetTempFilePermission) {
                setSqliteFilePermission();
            }

        } catch (ClassNotFoundException e) {
            LOGGER.error("class not found when get memorydb");
        } catch (SQLException e) {
            LOGGER.error("SQLException when get memorydb");
        }
        return tmpConn;
    }

    private void deleteSoFiles(File[] listFiles) {
        for (File file : listFiles) {
            // Matches ".so" anywhere in the name, so "libx.so" and "x.sock" are both deleted.
            if (file.getName().indexOf(".so") != -1) {
                if (!file.delete()) {
                    LOGGER.error("{} delete failed", file.getName());
                }
            }
        }
    }

    /**
     * create sqlite jdbc connection.
     *
     * @return sqlite jdbc connection
     */
    public final Connection createConnnectionWithWAL() {
        // Closes any previous connection before opening a new one, so calling this again
        // reconnects; being final stops subclasses from overriding a method the constructor calls.
        ResourceUtil.close(conn);
        try {
            conn = createConnection();
            executeModeWAL(conn);
            executeSizeLimit(conn);
        } catch (SQLException e) {
            LOGGER.error("init sqlite jdbc connection with WAL fail");
            ResourceUtil.close(conn);
        }
        return conn;
    }

    private int executeModeWAL(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement("pragma journal_mode=WAL;");
             ResultSet res = pst.executeQuery()) {
            return res.getRow();
        }
    }

    private int executeSizeLimit(Connection conn) throws SQLException {
        // Caps the size, in bytes, that SQLite leaves the journal file at after a checkpoint, here
        // about 1 GB.
        try (PreparedStatement pst = conn.prepareStatement("pragma journal_size_limit=1000000000;");
             ResultSet res = pst.executeQuery()) {
            return res.getRow();
        }
    }

    // 序列化
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject(); // 将对象的非静态和非瞬态字段写入此stream

    }

    // 反序列化
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject(); // 从此stream读取当前类的非静态和非瞬态字段。
    }

    private static void setSqliteFilePermission() {
        String tempdir = DefaultEnvUtil.getAppRoot() + File.separator + "temp";
        File tempFile = FileUtils.getFile(tempdir);
        if (tempFile != null) {

            // A missing folder only logs a warning; listFiles then returns null and the method
            // returns without setting the flag, so the next connection tries again.
            if (!tempFile.exists()) {

                LOGGER.warn("folder not exist , no need to setSqliteFilePermission ");
            }

            File[] listFiles = tempFile.listFiles();
            if (listFiles == null) {
                LOGGER.warn("listFiles is null");
                return;
            }
            for (File file : listFiles) {
                try {
                    // A file must contain both ".so" and "sqlite" in its name; the single-argument
                    // setters and setReadable(true, true) all act on the owner's permissions only,
                    // leaving the file read-only and not executable for its owner.
                    if ((file.getName().indexOf(".so") != -1) && (file.getName().indexOf("sqlite") != -1)) {
                        file.setWritable(false);
                        file.setExecutable(false);
                        file.setReadable(true, true);
                        LOGGER.warn("setSqliteFilePermission file.getName  : {}", file.getName());
                    }
                } catch (SecurityException se) {
                    LOGGER.error("SecurityException while set permission.");
                }
            }
            isSetTempFilePermission = true;

        }

    }

    public Connection getConnection() {
        return conn;
    }

    /**
     * A separate lock from this object's own read and write locks, so holding one does not block
     * the other.
     */
    public ReentrantReadWriteLock getQueryLock() {
        return queryLock;
    }

    public Integer getResid() {
        return resid;
    }

}
