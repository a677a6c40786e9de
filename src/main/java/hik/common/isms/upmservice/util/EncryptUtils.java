package hik.common.isms.upmservice.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The password protection the login service asks for: salted digests (hex), RSA with the public
 * key the server hands out and AES for a new password (both as Base64 text). Text is UTF-8.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * SHA-256 of the text, lowercase hex.
     */
    public static String digest(String text) {
        return hexDigest("SHA-256", text);
    }

    /**
     * The digest of a password the server keeps in the other form (encryptParam "pwEncrypt" 1):
     * MD5 of the text, lowercase hex.
     */
    public static String digestForPwEncrypt(String text) {
        return hexDigest("MD5", text);
    }

    /**
     * RSA (ECB, PKCS#1 v1.5 padding) with the server's public key.
     *
     * @param publicKey Base64 of the key's X.509 (SubjectPublicKeyInfo) encoding
     * @return the cipher text as Base64 without line breaks
     */
    public static String encryptWithPublicKey(String publicKey, String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }

    /**
     * Encrypts with a symmetric cipher, e.g. "AES/CFB/PKCS5Padding"; the key's algorithm is the
     * transformation's first part.
     *
     * @return the cipher text as Base64 (no line breaks), in ASCII bytes
     */
    public static byte[] encrypt(byte[] data, byte[] key, String transformation, byte[] iv) {
        try {
            String algorithm = transformation.split("/")[0];
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
            return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(transformation + " encryption failed", e);
        }
    }

    private static String hexDigest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(algorithm + " not available", e);
        }
    }
}
