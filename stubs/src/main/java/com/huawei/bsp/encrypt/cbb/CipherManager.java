/*
 * Stand-in for the CloudSOP BSP encryption CBB: AES-GCM through javax.crypto, one random key per key type and
 * domain, kept in a file under etc/keys of the app root and created on first use.
 */
package com.huawei.bsp.encrypt.cbb;

import stubs.Settings;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts text with the keys of this machine.
 */
public final class CipherManager {
    private static final CipherManager INSTANCE = new CipherManager();

    private static final int KEY_BYTES = 32;

    private static final int IV_BYTES = 12;

    private static final int TAG_BITS = 128;

    private final SecureRandom random = new SecureRandom();

    private final Map<String, SecretKey> keys = new ConcurrentHashMap<>();

    private CipherManager() {
    }

    /**
     * @return the instance
     */
    public static CipherManager getInstance() {
        return INSTANCE;
    }

    /**
     * Encrypts text.
     *
     * @param plain plain text
     * @param type key type
     * @param domain key domain
     * @return Base64 of IV and cipher text
     * @throws CipherException if it fails
     */
    public char[] encrypt(char[] plain, KeyType type, String domain) throws CipherException {
        try {
            byte[] iv = new byte[IV_BYTES];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(type, domain), new GCMParameterSpec(TAG_BITS, iv));
            ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(plain));
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            byte[] sealed = cipher.doFinal(data);
            byte[] out = ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
            return Base64.getEncoder().encodeToString(out).toCharArray();
        } catch (GeneralSecurityException | IOException e) {
            throw new CipherException("encrypt failed", e);
        }
    }

    /**
     * Decrypts text made by {@link #encrypt}.
     *
     * @param encrypted Base64 of IV and cipher text
     * @param type key type
     * @param domain key domain
     * @return plain text
     * @throws CipherException if it fails
     */
    public char[] decrypt(char[] encrypted, KeyType type, String domain) throws CipherException {
        try {
            byte[] in = Base64.getDecoder().decode(new String(encrypted));
            if (in.length <= IV_BYTES) {
                throw new CipherException("decrypt failed: input too short", null);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(type, domain), new GCMParameterSpec(TAG_BITS, in, 0, IV_BYTES));
            byte[] plain = cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES);
            CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(plain));
            char[] out = new char[chars.remaining()];
            chars.get(out);
            return out;
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            throw new CipherException("decrypt failed", e);
        }
    }

    private SecretKey key(KeyType type, String domain) throws IOException {
        String name = type.name().toLowerCase(Locale.ROOT) + "_" + domain.replaceAll("[^A-Za-z0-9_.-]", "_");
        SecretKey key = keys.get(name);
        if (key == null) {
            key = loadOrCreate(name);
            keys.put(name, key);
        }
        return key;
    }

    private static synchronized SecretKey loadOrCreate(String name) throws IOException {
        Path file = new File(Settings.homeDir("etc"), "keys" + File.separator + name + ".key").toPath();
        if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            byte[] raw = new byte[KEY_BYTES];
            new SecureRandom().nextBytes(raw);
            Path tmp = Files.createTempFile(file.getParent(), name, ".tmp");
            Files.write(tmp, Base64.getEncoder().encode(raw));
            try {
                Files.setPosixFilePermissions(tmp, PosixFilePermissions.fromString("rw-------"));
            } catch (UnsupportedOperationException e) {
                // not a POSIX file system: keep the default permissions
            }
            Files.move(tmp, file);
        }
        byte[] raw = Base64.getDecoder().decode(Files.readAllBytes(file));
        return new SecretKeySpec(raw, "AES");
    }
}
