/*
 * Owns the flow store through one shared instance. Producers hand row batches to putDatas, which
 * queues them without blocking, and a single worker thread started by startWork takes each batch
 * in order and writes it with InsertTableUtil. init must run first; it rebuilds the table and then
 * starts that worker. Every method gets its connection from DB_LOCK and coordinates through two
 * read-write locks: the read side of DB_LOCK for ordinary work, its write side for checkpoint and
 * vacuum, which need sole use of the connection, and the write side of the query lock for every
 * step that changes data, so writes never overlap.
 */
package com.huawei.misara.blockflow.utils;

import com.huawei.misara.blockflow.model.QueryCondition;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections.CollectionUtils;

public class DBDataUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(DBDataUtil.class);

    /**
     * 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB), computed in int without overflow since it
     * is below 2,147,483,647; the WAL file must reach this size before walCheckPoint acts.
     */
    private static final long MAX_SIZE = 1024 * 1024 * 1024;

    /**
     * Row limit passed to queryMaxAgeTime when cleanAgedData works out its cutoff.
     */
    private static final int MAX_ROW = 28_000_000;

    /**
     * File.length returns 0 when this file does not exist, so a missing WAL file never triggers a
     * checkpoint.
     */
    private static final File WAL_LOG_FILE = new File("/dev/shm/blockflow/flow-wal");

    private static final MemoryDBLock DB_LOCK = new MemoryDBLock();

    /**
     * With one thread, batches are inserted one at a time, in the order they were queued.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(1);

    /**
     * Unbounded queue: put never blocks or rejects, so batches pile up in memory if inserts fall
     * behind.
     */
    private static final LinkedTransferQueue<List<List<Object>>> MSGS = new LinkedTransferQueue<>();

    private static final DBDataUtil INSTANCE = new DBDataUtil();

    public static DBDataUtil getInstance() {
        return INSTANCE;
    }


    /**
     * Submits an endless loop to the one-thread pool; a second call would only queue a task that
     * never runs, because the first task never finishes.
     */
    public void startWork() {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        List<List<Object>> dataList = MSGS.take();
                        // Null or empty batches are skipped without touching the database.
                        if (CollectionUtils.isEmpty(dataList)) {
                            continue;
                        }
                        batchInsertData(dataList);
                    } catch (InterruptedException e) {
                        LOGGER.error("get data from queue fail,e:{}");
                    }
                }
            }
        });
    }

    /**
     * dataList must not be null, since its size is read before it is queued.
     */
    public void putDatas(List<List<Object>> dataList) {
        LOGGER.info("receive datas count:{}", dataList.size());
        MSGS.put(dataList);
    }


    /**
     * The boolean from createTable is not checked, so the worker starts whether or not the table
     * was built.
     */
    public void init() {
        try {
            createTable();
            LOGGER.warn("init blockflow DB...");
            startWork();
        } catch (Exception e) {
            LOGGER.error("sql error where init blockflow table");
        }
    }

    /**
     * Drop, create and all nine indexes run in one transaction and become visible together at
     * commit; on SQLException, false is returned without a commit.
     */
    private boolean createTable() {
        boolean ret = false;
        ReentrantReadWriteLock.ReadLock readLock = DB_LOCK.readLock();
        ReentrantReadWriteLock.WriteLock writeLock = DB_LOCK.getQueryLock().writeLock();
        // Locks are taken in the same order as in every other method here, DB_LOCK first and the
        // query lock second, which avoids two methods each holding one lock while waiting for the
        // other.
        readLock.lock();
        writeLock.lock();
        try {
            Connection conn = DB_LOCK.getConnection();
            conn.setAutoCommit(false);
            CreateTableUtil.createTable(conn);
            conn.commit();
            conn.setAutoCommit(true);
            ret = true;
        } catch (SQLException e) {
            LOGGER.error("sql error in createtable");
            return false;
        } finally {
            readLock.unlock();
            writeLock.unlock();
        }
        return ret;
    }

    public void walCheckPoint() {
        // wal文件达到MAX_SIZE时才做checkpoint
        if (WAL_LOG_FILE.length() < MAX_SIZE) {
            return;
        }
        LOGGER.warn("reach max size, start wal checkpoint");
        // Both write locks are held so no other user of DB_LOCK runs while the checkpoint
        // truncates the log and the connection is replaced.
        ReentrantReadWriteLock.WriteLock writeLockAll = DB_LOCK.writeLock();
        ReentrantReadWriteLock.WriteLock writeLock = DB_LOCK.getQueryLock().writeLock();
        writeLockAll.lock();
        writeLock.lock();
        try {
            Connection conn = DB_LOCK.getConnection();
            conn.setAutoCommit(true);
            DBMaintenanceUtil.walCheckpoint(conn);
            // The connection is created again after the checkpoint, still under both write locks,
            // so no caller is left holding the old one.
            DB_LOCK.createConnnectionWithWAL();
        } catch (Exception e) {
            LOGGER.error("walCheckPoint failed");
        } finally {
            writeLockAll.unlock();
            writeLock.unlock();
        }
    }

    public void cleanAgedData() {
        int configAgeTime = StreamUtil.queryFlowAgeTime();
        if (configAgeTime == -1) {
            LOGGER.error("queryFlowAgeTime failed, ignore cleanAgedData");
            return;
        }
        // Example: a configured age of 24 gives ageTime = now - 3,600,000 * 24 - 1 = now -
        // 86,400,001 ms. A configAgeTime of -1 from StreamUtil means the setting could not be
        // read.
        long ageTime = System.currentTimeMillis() - 3600000L * configAgeTime - 1;
        long minTime = getMinTime();
        // getMinTime returns -1 when its query failed; cleanup is then skipped.
        if (minTime < 0) {
            return;
        }
        // 按MAX_ROW行数上限得到的老化时间若更大，则以其删除数据（可能导致删除部分未到期数据）
        long maxAgeTime = getMaxAgeTime();
        if (maxAgeTime > ageTime) {
            ageTime = maxAgeTime;
        }
        // Deletion runs only when the cutoff reaches the oldest stored time; if every row is
        // newer, there is nothing to delete.
        if (ageTime >= minTime) {
            cleanByTime(ageTime);
        }
    }

    /**
     * Returns the oldest time from QueryTableUtil under the DB_LOCK read lock, or -1 if any
     * exception occurs.
     */
    public long getMinTime() {
        long minTime = -1;
        DB_LOCK.readLock().lock();
        try {
            Connection conn = DB_LOCK.getConnection();
            return QueryTableUtil.queryMinTime(conn);
        } catch (SQLException e) {
            LOGGER.error("sql error when getMinTime");
        } catch (Exception e) {
            LOGGER.error("sql error when getMinTime");
        } finally {
            DB_LOCK.readLock().unlock();
        }
        return minTime;
    }

    /**
     * Same pattern as getMinTime, asking QueryTableUtil for a cutoff time based on MAX_ROW;
     * returns -1 on any exception.
     */
    public long getMaxAgeTime() {
        long maxTime = -1;
        DB_LOCK.readLock().lock();
        try {
            Connection conn = DB_LOCK.getConnection();
            return QueryTableUtil.queryMaxAgeTime(conn, MAX_ROW);
        } catch (SQLException e) {
            LOGGER.error("sql error when getMinTime");
        } catch (Exception e) {
            LOGGER.error("sql error when getMinTime");
        } finally {
            DB_LOCK.readLock().unlock();
        }
        return maxTime;
    }

    /**
     * Deletes rows with time <= ageTime under the same locks as inserts. True means the delete
     * ran, even if it removed no rows.
     */
    public boolean cleanByTime(long ageTime) {
        ReentrantReadWriteLock.ReadLock readLock = DB_LOCK.readLock();
        ReentrantReadWriteLock.WriteLock writeLock = DB_LOCK.getQueryLock().writeLock();
        readLock.lock();
        writeLock.lock();
        try {
            Connection conn = DB_LOCK.getConnection();
            int count = DeleteTableUtil.delete(conn, ageTime);
            LOGGER.warn("delete flow rows: {}, ageTime: {}", count, ageTime);
            return true;
        } catch (Exception e) {
            LOGGER.error("cleanByTime error");
            return false;
        } finally {
            readLock.unlock();
            writeLock.unlock();
        }
    }

    /**
     * Vacuum needs sole use of the connection, so both write locks are held. Auto-commit is
     * switched on so the statement does not run inside an open transaction.
     */
    public boolean compress() {
        ReentrantReadWriteLock.WriteLock writeLockAll = DB_LOCK.writeLock();
        ReentrantReadWriteLock.WriteLock writeLock = DB_LOCK.getQueryLock().writeLock();
        writeLockAll.lock();
        writeLock.lock();
        try {
            Connection conn = DB_LOCK.getConnection();
            conn.setAutoCommit(true);
            DBMaintenanceUtil.compress(conn);
            LOGGER.warn("compress done");
            return true;
        } catch (Exception e) {
            LOGGER.error("compress failed");
            return false;
        } finally {
            writeLockAll.unlock();
            writeLock.unlock();
        }
    }

    /**
     * Holds the DB_LOCK read lock plus the query write lock, so inserts never overlap deletes or
     * table creation. Any exception is logged and the batch is dropped, not re-queued.
     */
    public void batchInsertData(List<List<Object>> dataList) {
        ReentrantReadWriteLock.ReadLock readLock = DB_LOCK.readLock();
        ReentrantReadWriteLock.WriteLock writeLock = DB_LOCK.getQueryLock().writeLock();
        readLock.lock();
        writeLock.lock();
        try {
            Connection conn = DB_LOCK.getConnection();
            InsertTableUtil.insertReplaceTable(conn, dataList);
            LOGGER.info("batchInsertData size:{}", dataList.size());
        } catch (SQLException e) {
            LOGGER.error("sql error where batchInsertData");
        } catch (Exception e) {
            LOGGER.error("sql error where batchInsertData");
        } finally {
            readLock.unlock();
            writeLock.unlock();
        }
    }

    /**
     * Takes only the DB_LOCK read lock; a null condition or any exception yields an empty list.
     */
    public List<String> getFlowPassdInterfaceList(QueryCondition condition) {
        if (condition == null) {
            return Collections.emptyList();
        }
        DB_LOCK.readLock().lock();
        try {
            Connection conn = DB_LOCK.getConnection();
            List<String> ifIdList = QueryTableUtil.queryFlowInterfaceIds(conn, condition);
            LOGGER.warn("getFlowPassdInterfaceList, count: {}", ifIdList.size());
            return ifIdList;
        } catch (SQLException e) {
            LOGGER.error("sql error where getFlowPassdInterfaceList");
        } catch (Exception e) {
            LOGGER.error("sql error where getFlowPassdInterfaceList");
        } finally {
            DB_LOCK.readLock().unlock();
        }
        return Collections.emptyList();
    }

}
