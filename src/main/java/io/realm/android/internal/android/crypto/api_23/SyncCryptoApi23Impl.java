/*
 * Ensures an RSA key pair exists in the Android keystore under the inherited alias, creating it
 * with the API 23 KeyGenParameterSpec builder when absent. The constructor only passes the context
 * to the superclass, which supplies the keyStore and alias this override relies on.
 */
package io.realm.android.internal.android.crypto.api_23;

import android.annotation.TargetApi;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import io.realm.android.internal.android.crypto.api_18.SyncCryptoApi18Impl;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public class SyncCryptoApi23Impl extends SyncCryptoApi18Impl {
    public SyncCryptoApi23Impl(Context context) throws KeyStoreException {
        super(context);
    }

    @TargetApi(23)
    @Override
    public void create_key_if_not_available() throws KeyStoreException
    {
        // An existing entry is left untouched, so repeated calls are cheap and never replace a key
        // already in use.
        if (keyStore.containsAlias(alias)) {
            return;
        }

        try
        {
            final Calendar start = Calendar.getInstance();
            final Calendar end = Calendar.getInstance();
            // The self-signed certificate is valid from now until ten years later.
            end.add(Calendar.YEAR, 10);

            // Using the AndroidKeyStore provider makes generateKeyPair store the pair under the
            // alias rather than only return it.
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

            KeyGenParameterSpec.Builder paramSpecBuilder = new KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                    .setCertificateSubject( new X500Principal( "CN=Sync, O=Realm" ) )
                    .setCertificateSerialNumber( BigInteger.ONE )
                    .setCertificateNotBefore( start.getTime() )
                    .setCertificateNotAfter(end.getTime())
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setRandomizedEncryptionRequired(false);

            gen.initialize(paramSpecBuilder.build());
            // The returned pair is discarded because the keystore entry created as a side effect
            // is what later lookups by alias use.
            gen.generateKeyPair();
        }  catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            // Each checked generator failure is wrapped in KeyStoreException, so callers handle a
            // single exception type.
            throw new KeyStoreException(e);
        } catch (InvalidAlgorithmParameterException e)
        {
            e.printStackTrace();
            throw new KeyStoreException(e);
        } catch (NoSuchProviderException e)
        {
            e.printStackTrace();
            throw new KeyStoreException(e);
        }

    }
}
