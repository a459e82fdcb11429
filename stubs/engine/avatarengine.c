/*
 * Plain stand-in for the native 3D engine (a renderer that can't be had here): it exports the
 * JNI functions that AvatarRenderer and MPSynth declare, so that their calls run, and draws
 * nothing. It is built into libavatarengine.so by the pom, and MPSynth loads it.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_AvatarRenderer_nativeRender(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_AvatarRenderer_nativeResize(JNIEnv *env, jclass cls, jint w, jint h) {}
JNIEXPORT jint JNICALL Java_com_zalsator_threedpalfreev_AvatarRenderer_nativeInit(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_AvatarRenderer_nativeTerminate(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_AvatarRenderer_nativeTouch(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint up) {}

JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_MPSynth_nativetalkfuns(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_MPSynth_nativespeechvoicepath(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_MPSynth_nativepreparespeechfuns(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_MPSynth_nativespeechcancelfuns(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_zalsator_threedpalfreev_MPSynth_nativeExpression(JNIEnv *env, jclass cls, jint expression) {}
