/*
 * Does a one-time registration of a service and its certificates with a certificate-management
 * REST service, using files placed under the application root. preset() runs only when the config,
 * trust store, key store and manifest files all exist. It first registers the service, retrying
 * each minute, and only if that succeeds posts the certificate payload. That payload is the
 * config's "presetCert" section, with placeholders filled from decrypted manifest passwords and
 * Base64 file contents. The files are deleted only when both calls succeed, so a failure leaves
 * them for the next run.
 */
package com.huawei.misara.bgp.ribout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.sqm.util.SqmSecurityUtils;
import com.sqm.cbb.common.api.RestSender;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PresetServiceAndCert {
    private static final Logger LOGGER = LoggerFactory.getLogger(PresetServiceAndCert.class);

    private PresetServiceAndCert() {}

    public static void preset() {
        Files files = new Files();

        if (files.exists()) {
            Map<String, Object> conf = JsonUtil.fromFile(files.getConfFile(),
                new TypeReference<Map<String, Object>>() {});

            if (Objects.isNull(conf)) {
                return;
            }
            // The && short-circuits, so presetCert runs only after presetService succeeds, and
            // clean() runs only if both do.
            if (presetService(conf) && presetCert(files.getManifestFile(), files.getTrustFile(), files.getKeyFile(), conf)) {
                files.clean();
            }
        } else {
            LOGGER.warn("no need preset Service and Cert");
        }
    }

    private static boolean presetCert(File manifestFile, File trustFile, File keyFile, Map<String, Object> conf) {
        // The manifest's filelist holds one entry per store file, keyed "trust.jks" and
        // "server.p12", each carrying its store password in encrypted form.
        MainFest maniFest = JsonUtil.fromFile(manifestFile, MainFest.class);

        // The "presetCert" section is turned back into JSON text so the placeholders can be
        // replaced as plain strings.
        String presetCertJson = JsonUtil.toJson(conf.getOrDefault("presetCert", ""));

        // Each placeholder is replaced with its decrypted password or the Base64 of the matching
        // store file; an unreadable file throws from readCertContent and aborts preset()
        // altogether.
        presetCertJson = presetCertJson.replace("${truststorePass}",
            SqmSecurityUtils.decryptWithNoException(maniFest.getFilelist().getTrust().getStorePass()))
            .replace("${truststoreContent}", readCertContent(trustFile))
            .replace("${keystorePass}", SqmSecurityUtils.decryptWithNoException(maniFest.getFilelist().getKey().getStorePass()))
            .replace("${keystoreContent}", readCertContent(keyFile));

        try {
            PresetResponse response = RestSender.postParamWithBody("/rest/snbcertmgmt/v1/preseted-cert",
            presetCertJson, PresetResponse.class);
            LOGGER.error("presetCert returnCode:{}", response.getReturnCode());
            // Only returnCode 0 counts as success; any other code keeps the files for a later
            // attempt.
            return response.getReturnCode() == 0;
        } catch (ServiceException e) {
            LOGGER.error("presetCert error", e);
            return false;
        }
    }

    private static boolean presetService(Map<String, Object> conf) {
        String presetServiceJson = JsonUtil.toJson(conf.getOrDefault("presetService", ""));
        // retry once a minute until the service is registered
        while (true) {
            try {
                PresetResponse response = RestSender.postParamWithBody("/rest/snbcertmgmt/v1/service",
                    presetServiceJson, PresetResponse.class);
                LOGGER.error("presetService returnCode:{}", response == null ? null : response.getReturnCode());

                // A null response or a non-zero code falls through to the one-minute wait, the
                // same as a ServiceException.
                if (response != null && response.getReturnCode() == 0) {
                    return true;
                }

            } catch (ServiceException e) {
                LOGGER.error("presetService error", e);
            }
            try {
                TimeUnit.MINUTES.sleep(1);
            } catch (InterruptedException e) {
                LOGGER.warn("presetService interrupted", e);
                return false;
            }
        }
    }

    private static String readCertContent(File certFile) {
        try {
            // The whole file is read into memory and Base64-encoded so binary keystore bytes can
            // go inside the JSON payload.
            return Base64.getEncoder().encodeToString(com.google.common.io.Files.toByteArray(certFile));
        } catch (IOException e) {
            throw new IllegalStateException("read cert error");
        }
    }

    /**
     * Fixes all preset file locations: the config under conf and the three store files in
     * etc/ssl/bgpribout under the application root.
     */
    private static class Files {
        private final File confFile = new File(DefaultEnvUtil.getAppRoot() + File.separator + "conf"
                                               + File.separator + "bgpribout_cert.json");
        private final String certFloder = DefaultEnvUtil.getAppRoot() + File.separator + "etc"
                                          + File.separator + "ssl" + File.separator + "bgpribout"
                                          + File.separator;
        private final File trustFile = new File(certFloder + "trust.jks");
        private final File keyFile = new File(certFloder + "server.p12");
        private final File manifestFile = new File(certFloder + "manifest.json");

        public boolean exists() {
            return this.confFile.exists() && this.trustFile.exists() && this.keyFile.exists()
                   && this.manifestFile.exists();
        }

        /**
         * Each deletion is tried and logged on its own, so one failure does not stop the others.
         * The folder is deleted last because File.delete removes a directory only when it is
         * empty.
         */
        public void clean() {
            boolean confFileDeleteFlag = this.confFile.delete();
            boolean trustFileDeleteFlag = this.trustFile.delete();
            boolean keyFileDeleteFlag = this.keyFile.delete();
            boolean manifestDeleteFlag = this.manifestFile.delete();
            boolean certFloderDeleteFlag = new File(this.certFloder).delete();
            LOGGER.warn(
                "confFileDelete:{},trustFileDelete:{},keyFileDelete:{},manifestDelete:{},certFloderDelete:{}",
                confFileDeleteFlag, trustFileDeleteFlag, keyFileDeleteFlag, manifestDeleteFlag,
                certFloderDeleteFlag);
        }

        public File getConfFile() {
            return this.confFile;
        }

        public String getCertFloder() {
            return this.certFloder;
        }

        public File getTrustFile() {
            return this.trustFile;
        }

        public File getKeyFile() {
            return this.keyFile;
        }

        public File getManifestFile() {
            return this.manifestFile;
        }
    }

    @Data
    private static class MainFest {
        private MainFestFileList filelist;
    }

    @Data
    private static class MainFestFileList {
        /**
         * The JSON keys are the store file names, mapped to the trust and key fields.
         */
        @JsonProperty("trust.jks")
        private MainFestFile trust;
        @JsonProperty("server.p12")
        private MainFestFile key;
    }

    @Data
    private static class MainFestFile {
        private String storePass;
    }

    /**
     * Only returnCode is read from both REST replies; 0 means success.
     */
    @Data
    private static class PresetResponse {
        private int returnCode;
    }
}
