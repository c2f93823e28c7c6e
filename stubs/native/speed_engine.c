/*
 * Stand-in for the native speed engine (libLBenHook.so, libaspruntime.so), which cannot be had.
 * It does no hooking: each call is logged with its arguments through android.util.Log under the
 * tag "SpeedEngine" and returns 0, so that a run or a test reads what the engine was asked.
 * Built twice by the Maven build: as LBenHook with the JNI functions, and with NO_JNI_EXPORTS
 * as aspruntime, which then exports none.
 */
#include <jni.h>
#include <stdio.h>

#ifndef NO_JNI_EXPORTS

static void engine_log(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        fprintf(stderr, "SpeedEngine: %s\n", message);
        return;
    }
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "SpeedEngine");
    jstring text = (*env)->NewStringUTF(env, message);
    (*env)->CallStaticIntMethod(env, log, info, tag, text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

static jint engine_init(JNIEnv *env, jstring apkName, jboolean dayTimeOpen, jboolean clockTimeOpen) {
    char message[512];
    const char *path = apkName == NULL ? NULL : (*env)->GetStringUTFChars(env, apkName, NULL);
    snprintf(message, sizeof message, "init apkName=%s dayTimeOpen=%s clockTimeOpen=%s",
             path == NULL ? "null" : path, dayTimeOpen ? "true" : "false", clockTimeOpen ? "true" : "false");
    if (path != NULL) {
        (*env)->ReleaseStringUTFChars(env, apkName, path);
    }
    engine_log(env, message);
    return 0;
}

static void engine_speed(JNIEnv *env, jfloat speed) {
    char message[64];
    snprintf(message, sizeof message, "speed %.2f", speed);
    engine_log(env, message);
}

JNIEXPORT jint JNICALL Java_com_obrevex_speedlib_AiQuYouXi_AiQuYouXiui(
        JNIEnv *env, jclass clazz, jobject context, jstring apkName, jboolean dayTimeOpen, jboolean clockTimeOpen) {
    return engine_init(env, apkName, dayTimeOpen, clockTimeOpen);
}

JNIEXPORT void JNICALL Java_com_obrevex_speedlib_AiQuYouXi_AiQuYouXis(JNIEnv *env, jclass clazz, jfloat speed) {
    engine_speed(env, speed);
}

JNIEXPORT jint JNICALL Java_com_syvavia_aiquyouxi_AiQuYouXi_AiQuYouXiui(
        JNIEnv *env, jclass clazz, jstring apkName, jboolean dayTimeOpen, jboolean clockTimeOpen) {
    return engine_init(env, apkName, dayTimeOpen, clockTimeOpen);
}

JNIEXPORT void JNICALL Java_com_syvavia_aiquyouxi_AiQuYouXi_AiQuYouXis(JNIEnv *env, jclass clazz, jfloat speed) {
    engine_speed(env, speed);
}

#endif
