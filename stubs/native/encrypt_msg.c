/*
 * Stand-in for the native library "EncryptMsg" that com.altarix.MyNDK loads and that nothing serves.
 * It holds the ten native methods MyNDK declares. pom.xml builds it with this machine's gcc into
 * target/native/libEncryptMsg.so; the keys come from the app's settings (src/main/resources/
 * settings.properties, PUSH_MESSAGE_KEY and the rest) as MESSAGE_KEY, POINT_KEY, SECRET_KEY, PUBLIC_KEY
 * and SERVER_KEY.
 *
 * The cipher: each character from ' ' to '~' (95 symbols) is shifted forward (encrypt) or back
 * (decrypt) within those 95 by (key byte - 32) mod 95, the key repeating over the character
 * positions; every other character stays as it is. It is deterministic, keeps the length, and each
 * direction undoes the other for any text, so the push module's databases can store decrypt()'s
 * output, look rows up by it and read the values back with transform().
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#if !defined(MESSAGE_KEY) || !defined(POINT_KEY) || !defined(SECRET_KEY) || !defined(PUBLIC_KEY) || !defined(SERVER_KEY)
#error "the keys come from settings.properties through -D (see pom.xml)"
#endif

/* The text shifted by the key, as bytes in the default charset, which MyNDK reads with new String(byte[]). */
static jbyteArray shift(JNIEnv *env, jstring str, const char *key, int forward) {
    size_t keyLen = key == NULL ? 0 : strlen(key);
    if (str == NULL || keyLen == 0)
        return NULL;
    jsize n = (*env)->GetStringLength(env, str);
    jchar *out = malloc((n > 0 ? n : 1) * sizeof(jchar));
    if (out == NULL)
        return NULL;
    const jchar *in = (*env)->GetStringChars(env, str, NULL);
    for (jsize i = 0; i < n; i++) {
        jchar c = in[i];
        if (c >= 0x20 && c <= 0x7e) {
            int k = ((unsigned char) key[i % keyLen] + 95 - 0x20) % 95;
            c = (jchar) (0x20 + (c - 0x20 + (forward ? k : 95 - k)) % 95);
        }
        out[i] = c;
    }
    (*env)->ReleaseStringChars(env, str, in);
    jstring text = (*env)->NewString(env, out, n);
    free(out);
    if (text == NULL)
        return NULL;
    jmethodID getBytes = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, text), "getBytes", "()[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, text, getBytes);
}

static jbyteArray shiftWith(JNIEnv *env, jstring str, jstring key, int forward) {
    if (key == NULL)
        return NULL;
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    jbyteArray result = shift(env, str, k, forward);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_altarix_MyNDK_encryptedData(JNIEnv *env, jclass cls, jstring str, jstring key) {
    return shiftWith(env, str, key, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_altarix_MyNDK_decryptedData(JNIEnv *env, jclass cls, jstring str, jstring key) {
    return shiftWith(env, str, key, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_altarix_MyNDK_getEncryptedData(JNIEnv *env, jclass cls, jstring str) {
    return shift(env, str, MESSAGE_KEY, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_altarix_MyNDK_getDecryptedData(JNIEnv *env, jclass cls, jstring str) {
    return shift(env, str, MESSAGE_KEY, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_altarix_MyNDK_getPointEncryptedData(JNIEnv *env, jclass cls, jstring str) {
    return shift(env, str, POINT_KEY, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_altarix_MyNDK_getPointDecryptedData(JNIEnv *env, jclass cls, jstring str) {
    return shift(env, str, POINT_KEY, 0);
}

JNIEXPORT jstring JNICALL Java_com_altarix_MyNDK_getSecretKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, SECRET_KEY);
}

JNIEXPORT jstring JNICALL Java_com_altarix_MyNDK_getPublicKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, PUBLIC_KEY);
}

JNIEXPORT jstring JNICALL Java_com_altarix_MyNDK_getServerKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, SERVER_KEY);
}

/* A hex text read as 64-bit values, 16 digits each (the last may have fewer); empty when it is not hex. */
JNIEXPORT jlongArray JNICALL Java_com_altarix_MyNDK_decodeHash(JNIEnv *env, jclass cls, jstring str) {
    if (str == NULL)
        return (*env)->NewLongArray(env, 0);
    const char *hex = (*env)->GetStringUTFChars(env, str, NULL);
    size_t len = strlen(hex);
    jsize count = (jsize) ((len + 15) / 16);
    jlong *values = calloc(count > 0 ? count : 1, sizeof(jlong));
    int valid = values != NULL;
    for (size_t i = 0; valid && i < len; i++) {
        char c = hex[i];
        int digit = c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10 : c >= 'A' && c <= 'F' ? c - 'A' + 10 : -1;
        if (digit < 0)
            valid = 0;
        else
            values[i / 16] = (jlong) (((unsigned long long) values[i / 16] << 4) | (unsigned) digit);
    }
    (*env)->ReleaseStringUTFChars(env, str, hex);
    jlongArray result = (*env)->NewLongArray(env, valid ? count : 0);
    if (valid && result != NULL)
        (*env)->SetLongArrayRegion(env, result, 0, count, values);
    free(values);
    return result;
}
