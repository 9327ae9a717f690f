/*
 * Obtains a raw JDBC connection for a named database instance from a MyBatis MapperManager.
 * setMapperMgr must be called before getConnection. getConnection switches the manager's data
 * source, then takes the connection from the Spring-managed SqlSession built from the manager's
 * session factory, executor type and exception translator.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.odae;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;

import java.sql.Connection;
import java.sql.SQLException;

import org.mybatis.spring.SqlSessionUtils;

public class DBMapperProxy {

    private static final Logger LOGGER = OssLogFactory.getLogger(DBMapperProxy.class);

    private MapperManager mapperMgr;

    public MapperManager getMapperMgr() {
        return mapperMgr;
    }

    public void setMapperMgr(MapperManager mapperMgr) {
        this.mapperMgr = mapperMgr;
    }

    public Connection getConnection(String dbInstance) throws SQLException {
        mapperMgr.setDatasource(dbInstance);
        Connection conn = SqlSessionUtils.getSqlSession(
            mapperMgr.getSqlSession().getSqlSessionFactory(),
            mapperMgr.getSqlSession().getExecutorType(),
            mapperMgr.getSqlSession().getPersistenceExceptionTranslator()).getConnection();
        // A missing connection is turned into an SQLException, so callers never receive null.
        if (conn == null) {
            LOGGER.error("failed to get connection");
            throw new SQLException("failed to get db connection");
        }
        return conn;
    }
}
