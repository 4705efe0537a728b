/*
 * Stand-in for libmediaapi[plus].so, the second library that fm.xiami.ffmpegdecoder.NativeDecoder
 * loads. The app calls none of the functions it would hold (tags, equalizer, mixing, FFT); the
 * decoder methods it does call are in decoder.c. Built so that loadLibrary finds the library.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
