/*
 * Encrypts and decrypts strings with an asymmetric key pair held in a KeyStore, creating the pair
 * on first use. encrypt and decrypt each build a Cipher, load the KeyStore and call ensureKeyPair,
 * then use the certificate's public key or the private key found by alias. Ciphertext travels as
 * Base64.DEFAULT text. ensureKeyPair does nothing below API 18, uses createKeyPairApi18 below
 * Build.VERSION_CODES.M, and uses createKeyPairReflective from M on. Both public methods are
 * static synchronized and share the class lock, so key checks and creation never run concurrently.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.internal.decode.ByteStringDecoder.StringDecoder;
import stringguard.runtime.internal.decode.ByteStringDecoder.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {
    /**
     * Built once at class load by createEmptyString; SecretKeyCipher.hashSortedChars appends it
     * before sorting.
     */
    public static final String emptyString = createEmptyString();
    private static final String keyStoreType = StringDecoder2.decode(new byte[]{}, 5);
    private static final String keyAlias = StringDecoder.decode(new byte[]{}, 29);
    private static final String keyAlgorithm = StringDecoder2.decode(new byte[]{}, 157);
    private static final String keyPairProvider = StringDecoder.decode(new byte[]{},
            109);

    /**
     * Encrypts the plaintext data.
     *
     * @param context   used to access the {@link KeyStore}
     * @param plaintext the data to encrypt
     * @return a {@code Base64} encoded string or null if no certificate is available
     */
    public static synchronized String encrypt(final Context context, final String plaintext) throws Exception {
        String cyphertext = null;
        final Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 193));
        final KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 213));
        // load(null) initialises the KeyStore without reading a stream; containsAlias and
        // getCertificate throw KeyStoreException on a store that was never loaded.
        keyStore.load(null);
        // Must run before the certificate lookup so that a first call can create the pair; when
        // creation is skipped or fails, getCertificate returns null for the absent alias.
        ensureKeyPair(context, keyStore);
        final Certificate certificate = keyStore.getCertificate(StringDecoder2.decode(new byte[]{}, 131));

        // A null certificate, for example below API 18 where no pair is made, makes encrypt return
        // null instead of throwing.
        if (certificate != null) {
            cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());

            byte[] input = plaintext.getBytes(StringDecoder.decode(new byte[]{}, 201));
            byte[] output = cipher.doFinal(input);
            // Base64.DEFAULT may insert line breaks, and decrypt decodes with the same flag, so
            // the two flags must be kept matching.
            cyphertext = Base64.encodeToString(output, Base64.DEFAULT);
        }

        return cyphertext;
    }

    /**
     * Decrypts the cypheredtext data
     *
     * @param context    used to access the {@link KeyStore}
     * @param cyphertext the {@code Base64} encoded data to decrypt
     * @return the decrypted string
     */
    public static synchronized String decrypt(final Context context, final String cyphertext) throws Exception {
        // Nothing is caught in decrypt: a missing key or undecodable input reaches the caller
        // through throws Exception.
        final Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 71));
        final KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 139));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);

        // getKey is called with a null password, and the cast assumes the alias holds a private
        // key entry.
        final PrivateKey privateKey = (PrivateKey) keyStore.getKey(StringDecoder2.decode(new byte[]{}, 72), null);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] input = Base64.decode(cyphertext, Base64.DEFAULT);
        byte[] output = cipher.doFinal(input);

        // This charset must match the one encrypt passes to getBytes, or the text will not
        // round-trip.
        String plaintext = new String(output, StringDecoder.decode(new byte[]{}, 90));

        return plaintext;
    }

    /**
     * 创建一个空字符串
     *
     * @return 空字符串
     */
    private static String createEmptyString() {
        // This initial value is kept when the constructor throws, for example on an unsupported
        // charset name; the error is only logged, so class initialisation does not fail here.
        String emptyString = "";
        try {
            emptyString = new String(new byte[]{}, StringDecoder2.decode(new byte[]{}, 111));
        } catch (Exception e) {
            Logger2.logError(StringDecoder2.decode(new byte[]{},
                    240), e.getMessage());
        }
        return emptyString;
    }

    /**
     * 确认用于加密和解密的密钥对
     *
     * @param context  used to create the keypair if running on Android &gt;= API 18
     * @param keyStore the {@link KeyStore}
     */
    private static void ensureKeyPair(final Context context, final KeyStore keyStore) {
        // Only acts when the alias is missing, so an existing pair is reused on every later call
        // and is never regenerated or checked for expiry.
        try {
            if (!keyStore.containsAlias(StringDecoder2.decode(new byte[]{}, 19))) {
                if (Build.VERSION.SDK_INT < 18) {
                    // 低于 API 18 时不创建密钥对
                    return;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    createKeyPairApi18(context);
                } else {
                    createKeyPairReflective();
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also absorbs LinkageError and reflection failures from both
            // creators, so setup problems are logged and the caller continues without a pair.
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 45), e);
        }
    }

    /**
     * Creates a new key pair with a {@link KeyPairGeneratorSpec} valid for one year.
     *
     * @param context used to create the {@link KeyPairGeneratorSpec}
     */
    @TargetApi(18)
    private static void createKeyPairApi18(final Context context) throws KeyStoreException,
            NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        final Calendar notBefore = new GregorianCalendar();
        final Calendar notAfter = new GregorianCalendar();
        notAfter.add(Calendar.YEAR, 1);

        final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.decode(new byte[]{}, 62))
                .setSubject(new X500Principal(StringDecoder2.decode(new byte[]{}, 91))).
                        setSerialNumber(BigInteger.valueOf(1337)).setStartDate(notBefore.getTime()).
                setEndDate(notAfter.getTime()).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 117));
        generator.initialize(spec);

        // The returned pair is not kept here; encrypt and decrypt read it back from the KeyStore
        // by alias.
        generator.generateKeyPair();
    }

    /**
     * Creates a new key pair, looking up the spec builder, its options and the
     * generator through reflection.
     */
    private static void createKeyPairReflective() throws ClassNotFoundException,
            NoSuchFieldException, IllegalAccessException, InvocationTargetException,
            InstantiationException, NoSuchMethodException,
            InvalidAlgorithmParameterException,
            NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // When the class is absent, Class.forName throws ClassNotFoundException to ensureKeyPair
        // before this check is reached.
        final Class<?> specClass = Class.forName(StringDecoder.decode(new byte[]{}, 62));
        if (specClass != null) {

            // Get the constructor to create the builder.
            final Constructor<?> constructor = specClass.getConstructor(String.class, int.class);

            // Read the flags and option values from the provider class.
            final Class<?> providerClass = Class.forName(StringDecoder.decode(new byte[]{}, 30));
            // getDeclaredField with getInt(null) reads static int fields, and the two values are
            // combined with | below; for example, flags 1 and 2 give 3.
            final Field firstFlagField = providerClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 208));
            final Field secondFlagField = providerClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 96));

            final int firstFlag = firstFlagField.getInt(null);
            final int secondFlag = secondFlagField.getInt(null);

            final Object specBuilder = constructor.newInstance(StringDecoder.decode(new byte[]{}, 202), firstFlag | secondFlag);

            // Configure the builder options.
            final Method pairOptionMethod = specClass.getMethod(StringDecoder2.decode(new byte[]{}, 237), String[].class);
            final Field pairFirstField = providerClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 182));
            final Field pairSecondField = providerClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 89));
            // Each String[] is cast to Object so that invoke passes the array as one varargs
            // argument instead of spreading its elements.
            pairOptionMethod.invoke(specBuilder, (Object) new String[]{(String) pairFirstField.get(null), (String) pairSecondField.get(null)});

            final Method singleOptionMethod = specClass.getMethod(StringDecoder2.decode(new byte[]{}, 146), String[].class);
            final Field singleValueField = providerClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 167));
            singleOptionMethod.invoke(specBuilder, (Object) new String[]{(String) singleValueField.get(null)});

            // Get the spec and init the key pair generator.
            final Method buildMethod = specClass.getMethod(StringDecoder.decode(new byte[]{}, 235));
            // The built spec comes back as a plain Object and is handed unchanged to the
            // generator's initialize.
            final Object spec = buildMethod.invoke(specBuilder);
            // The generator class and its static getInstance are also resolved by name, and the
            // result is cast to KeyPairGenerator, so that class must be KeyPairGenerator or extend
            // it.
            final Class<?> generatorClazz = Class.forName(StringDecoder2.decode(new byte[]{}, 5));

            if (generatorClazz != null) {

                final Method getInstanceMethod = generatorClazz.getMethod(StringDecoder.decode(new byte[]{}, 204), String.class, String.class);
                // A null target makes invoke call the static factory, passing algorithm and
                // provider names.
                final KeyPairGenerator generator = (KeyPairGenerator) getInstanceMethod.invoke(
                        null, StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 43));

                final Method initialize = generatorClazz.getMethod(StringDecoder.decode(new byte[]{}, 202), AlgorithmParameterSpec.class);
                initialize.invoke(generator, spec);

                // As in createKeyPairApi18, the pair itself is discarded and later looked up in
                // the KeyStore by alias.
                generator.generateKeyPair();
            }
        }
    }
}
