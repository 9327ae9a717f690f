/*
 * Stand-in for the platform's Kafka service: starts a real single-node Kafka broker (KRaft, broker and
 * controller in one process) from Maven Central's org.apache.kafka:kafka_2.12 on loopback.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.kafka.common.Uuid;

/**
 * Runs the Kafka broker of the stand-in platform until the process is killed.
 * <p>
 * The broker listens on Settings.kafka() (first entry), the controller on misara.kafka.controller.port
 * (default: broker port + 1); data lives in misara.kafka.logdir (default: java.io.tmpdir/misara-kafka-PORT).
 * The broker classes (optional dependency kafka_2.12) are called by name so that the stand-ins compile
 * with kafka-clients alone.
 */
public final class KafkaBroker {
    private KafkaBroker() {
    }

    /**
     * Formats the storage if needed, then runs the broker.
     *
     * @param args not used
     * @throws Exception when the broker cannot start
     */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("org.slf4j.simpleLogger.defaultLogLevel") == null) {
            System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        }
        String listener = Settings.kafka().split(",")[0].trim();
        int colon = listener.lastIndexOf(':');
        String host = listener.substring(0, colon);
        int port = Integer.parseInt(listener.substring(colon + 1));
        String controller = host + ":" + Settings.get("misara.kafka.controller.port", String.valueOf(port + 1));
        File logDir = new File(Settings.get("misara.kafka.logdir",
            System.getProperty("java.io.tmpdir") + File.separator + "misara-kafka-" + port));
        Files.createDirectories(logDir.toPath());

        Properties props = new Properties();
        props.setProperty("process.roles", "broker,controller");
        props.setProperty("node.id", "1");
        props.setProperty("controller.quorum.voters", "1@" + controller);
        props.setProperty("listeners", "PLAINTEXT://" + listener + ",CONTROLLER://" + controller);
        props.setProperty("advertised.listeners", "PLAINTEXT://" + listener);
        props.setProperty("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT");
        props.setProperty("controller.listener.names", "CONTROLLER");
        props.setProperty("inter.broker.listener.name", "PLAINTEXT");
        props.setProperty("log.dirs", logDir.getAbsolutePath());
        props.setProperty("auto.create.topics.enable", "true");
        props.setProperty("num.partitions", "1");
        props.setProperty("offsets.topic.replication.factor", "1");
        props.setProperty("transaction.state.log.replication.factor", "1");
        props.setProperty("transaction.state.log.min.isr", "1");
        props.setProperty("group.initial.rebalance.delay.ms", "0");
        File config = new File(logDir.getAbsolutePath() + ".properties");
        try (OutputStream out = Files.newOutputStream(config.toPath())) {
            props.store(out, "written by stubs.KafkaBroker");
        }

        // format once; a formatted folder keeps the data (and cluster id) of the earlier runs
        if (!new File(logDir, "meta.properties").exists()) {
            Object rc = Class.forName("kafka.tools.StorageTool").getMethod("execute", String[].class,
                PrintStream.class).invoke(null, new String[] {"format", "-t", Uuid.randomUuid().toString(),
                    "-c", config.getPath()}, System.out);
            if (!Integer.valueOf(0).equals(rc)) {
                throw new IOException("formatting " + logDir + " failed: " + rc);
            }
        }
        System.out.println("Kafka broker on " + listener + ", controller " + controller + ", data " + logDir);
        // blocks until the process is stopped (shutdown hook closes the broker)
        Class.forName("kafka.Kafka").getMethod("main", String[].class).invoke(null,
            (Object) new String[] {config.getPath()});
    }
}
