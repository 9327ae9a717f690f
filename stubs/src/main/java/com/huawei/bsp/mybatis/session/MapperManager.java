/*
 * Stand-in for the CloudSOP BSP MyBatis session manager: one PostgreSQL database per datasource name, created
 * and given its schema script (db/<datasource>.sql on the classpath) on first use, MyBatis mappers served through
 * mybatis-spring SqlSessionTemplates (auto-commit per statement, no transaction manager).
 */
package com.huawei.bsp.mybatis.session;

import stubs.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.transaction.SpringManagedTransactionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives MyBatis mappers and sessions per datasource (one PostgreSQL database per datasource name).
 */
public class MapperManager {
    private static final Logger LOG = LoggerFactory.getLogger(MapperManager.class);

    private static final Map<String, SqlSessionFactory> FACTORIES = new ConcurrentHashMap<>();

    private static final Map<String, SqlSessionTemplate> SESSIONS = new ConcurrentHashMap<>();

    private static final Map<String, SqlSessionTemplate> BATCH_SESSIONS = new ConcurrentHashMap<>();

    private volatile String datasource;

    /**
     * Sets the current datasource, used by the calls that name none.
     *
     * @param datasource datasource (database) name
     */
    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    /**
     * Gives a mapper of the current datasource.
     *
     * @param type mapper interface
     * @return mapper
     */
    public <T> T getMapper(Class<T> type) {
        return getMapper(type, current());
    }

    /**
     * Gives a mapper of one datasource; its XML beside the interface is loaded on first request.
     *
     * @param type mapper interface
     * @param datasource datasource (database) name
     * @return mapper
     */
    public <T> T getMapper(Class<T> type, String datasource) {
        SqlSessionTemplate session = session(datasource);
        Configuration configuration = session.getConfiguration();
        synchronized (configuration) {
            if (!configuration.hasMapper(type)) {
                configuration.addMapper(type);
            }
        }
        return session.getMapper(type);
    }

    /**
     * @return session of the current datasource
     */
    public SqlSessionTemplate getSqlSession() {
        return session(current());
    }

    /**
     * @return batch-executor session of the current datasource
     */
    public SqlSessionTemplate getSqlSessionBatch() {
        String name = current();
        return BATCH_SESSIONS.computeIfAbsent(name, n -> new SqlSessionTemplate(factory(n), ExecutorType.BATCH));
    }

    private String current() {
        if (datasource == null) {
            throw new IllegalStateException("no datasource set on MapperManager");
        }
        return datasource;
    }

    private static SqlSessionTemplate session(String name) {
        return SESSIONS.computeIfAbsent(name, n -> new SqlSessionTemplate(factory(n)));
    }

    private static synchronized SqlSessionFactory factory(String name) {
        SqlSessionFactory factory = FACTORIES.get(name);
        if (factory == null) {
            factory = open(name);
            FACTORIES.put(name, factory);
        }
        return factory;
    }

    private static SqlSessionFactory open(String name) {
        if (name == null || !name.matches("[A-Za-z0-9_]+")) {
            throw new IllegalArgumentException("bad datasource name: " + name);
        }
        try {
            createDatabase(name);
            PooledDataSource dataSource = new PooledDataSource("org.postgresql.Driver", Settings.dbUrl(name),
                Settings.dbUser(), Settings.dbPassword());
            dataSource.setDefaultAutoCommit(true);
            applySchema(dataSource, name);
            Configuration configuration = new Configuration(
                new Environment(name, new SpringManagedTransactionFactory(), dataSource));
            configuration.setMapUnderscoreToCamelCase(true);
            return new SqlSessionFactoryBuilder().build(configuration);
        } catch (SQLException | IOException e) {
            throw new IllegalStateException("cannot open datasource " + name, e);
        }
    }

    private static void createDatabase(String name) throws SQLException {
        try (Connection conn = DriverManager.getConnection(Settings.dbUrl("postgres"), Settings.dbUser(),
            Settings.dbPassword());
            PreparedStatement query = conn.prepareStatement("select 1 from pg_database where datname = ?")) {
            query.setString(1, name);
            try (ResultSet rs = query.executeQuery()) {
                if (rs.next()) {
                    return;
                }
            }
            try (Statement create = conn.createStatement()) {
                create.execute("create database \"" + name + "\"");
                LOG.info("created database {}", name);
            }
        }
    }

    private static void applySchema(PooledDataSource dataSource, String name) throws SQLException, IOException {
        String resource = "db/" + name + ".sql";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(resource);
        if (in == null) {
            in = MapperManager.class.getClassLoader().getResourceAsStream(resource);
        }
        if (in == null) {
            return;
        }
        String script;
        try (InputStream stream = in) {
            script = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Connection conn = dataSource.getConnection(); Statement statement = conn.createStatement()) {
            conn.setAutoCommit(true);
            for (String sql : script.split(";[ \\t]*(\\r?\\n|$)")) {
                String text = sql.replaceAll("(?m)^\\s*--.*$", "").trim();
                if (!text.isEmpty()) {
                    statement.execute(text);
                }
            }
        }
        LOG.info("applied {} to database {}", resource, name);
    }
}
