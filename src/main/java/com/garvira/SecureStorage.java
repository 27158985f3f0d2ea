/*
 * Declares the key storage and string conversion operations; the one-argument encrypt uses
 * getServerKey() as the key, so it depends on a server key having been set.
 */
package com.garvira;

public interface SecureStorage {
    String encode(String data);

    String getSecretKey();

    String toLongString(String data);

    void setPublicKey(String key);

    String transform(String data);

    String getPublicKey();

    String decode(String data);

    String encrypt(String data, String key);

    default String encrypt(String data) { return encrypt(data, getServerKey()); }

    String decrypt(String data);

    String getServerKey();

    void setSecretKey(String key);

    void setServerKey(String key);

}
