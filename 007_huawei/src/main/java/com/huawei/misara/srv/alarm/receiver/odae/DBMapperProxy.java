/*
 * Hands out JDBC connections for a named data source through a MapperManager. getConnection first
 * switches the manager's data source to the given instance. It then gets a Spring-managed
 * SqlSession from the manager's session factory, executor type and exception translator, and
 * returns that session's connection. It throws SQLException when no connection comes back.
 */
package com.huawei.misara.srv.alarm.receiver.odae;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;

import java.sql.Connection;
import java.sql.SQLException;

import org.mybatis.spring.SqlSessionUtils;

public class DBMapperProxy {
    /**
     * Set through setMapperMgr and needed before getConnection; every getConnection call changes
     * its data source, so all callers share that setting.
     */
    private MapperManager mapperMgr;

    public static final Logger LOGGER = OssLogFactory.getLogger(DBMapperProxy.class);

    /**
     * get ODAE DB connection
     *
     * @param dbInstance instance
     * @return connection.
     * @throws SQLException error
     */
    public Connection getConnection(String dbInstance) throws SQLException {
        this.mapperMgr.setDatasource(dbInstance);
        Connection conn = SqlSessionUtils.getSqlSession(this.mapperMgr.getSqlSession().getSqlSessionFactory(),
            this.mapperMgr.getSqlSession().getExecutorType(), this.mapperMgr
                .getSqlSession().getPersistenceExceptionTranslator())
            .getConnection();
        if (conn == null) {
            LOGGER.error("failed to get connection");
            throw new SQLException("failed to get db connection");
        }
        return conn;
    }

    public MapperManager getMapperMgr() {
        return mapperMgr;
    }

    public void setMapperMgr(MapperManager mapperMgr) {
        this.mapperMgr = mapperMgr;
    }
}
