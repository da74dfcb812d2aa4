/*
 * Stand-in for the native library "login" (CameraViewProcessor). login() returns the value of the
 * environment variable CAMERA_LOGIN, empty when it is unset; no key is kept here.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_zalreren_CameraView_CameraViewProcessor_login(JNIEnv *env, jobject self) {
    const char *value = getenv("CAMERA_LOGIN");
    return (*env)->NewStringUTF(env, value ? value : "");
}
