/*
 * Stand-in for the app's native library native-lib, which StringHelper loads. The real library
 * holds strings that the app hides from a reader; this one reveals none: every method returns
 * null. Built by build-android.sh with gcc for the machine's JVM.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_syvanex_indianrailways_apiModel_StringHelper_getServiceUrl(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_syvanex_indianrailways_apiModel_StringHelper_key(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_syvanex_indianrailways_apiModel_StringHelper_salt(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_syvanex_indianrailways_apiModel_StringHelper_testimony(JNIEnv *env, jobject self) { return NULL; }
