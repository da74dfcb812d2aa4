/*
 * Stand-in for the native library "api-keys" (NativeConfPlugin, Signiature). Each key function returns
 * the value of an environment variable, empty when it is unset; getSignKey returns no key at all, so
 * the purchase verification always refuses. No key is kept here.
 */
#include <jni.h>
#include <stdlib.h>

static jstring fromEnv(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_myapp_plugin_nativeconf_NativeConfPlugin_loginSsv(JNIEnv *env, jobject self) {
    return fromEnv(env, "NATIVECONF_LOGIN_SSV");
}

JNIEXPORT jstring JNICALL Java_com_myapp_plugin_nativeconf_NativeConfPlugin_getKeys(JNIEnv *env, jobject self) {
    return fromEnv(env, "NATIVECONF_API_KEY");
}

JNIEXPORT jstring JNICALL Java_com_myapp_plugin_nativeconf_NativeConfPlugin_getAdsauth(JNIEnv *env, jobject self) {
    return fromEnv(env, "NATIVECONF_ADS_AUTH");
}

JNIEXPORT jstring JNICALL Java_com_myapp_plugin_nativeconf_Signiature_getSignKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}
