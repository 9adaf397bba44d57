/*
 * Stand-in for the native libraries that the project's classes load with System.loadLibrary
 * (wmlencoderJNI, headercodecJNI, ...), which can't be had. This one generic JNI library is built
 * by build.sh into target/native as one copy per library name, lib<name>.so. When a copy is
 * loaded, JNI_OnLoad takes <name> from its own file name and calls jni.NativeBridge.bind(<name>),
 * which registers, through register() below, each native method that has a Java stand-in. Each
 * bound native method gets an ffi closure: it hands the arguments to NativeBridge.invoke (primitive
 * values as raw bits, references as they are), and returns its result the same way. A Java
 * exception thrown by the stand-in stays pending and so reaches the caller of the native method.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <ffi.h>
#include <jni.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    jobject target;              /* global ref to the stand-in's java.lang.reflect.Method */
    int nargs;                   /* the native method's own parameters */
    char types[257];             /* one JNI type letter per parameter, then the return type */
    ffi_type *atypes[257];       /* JNIEnv*, jobject/jclass, then the parameters */
    ffi_cif cif;
} Binding;

static jclass bridge, objectClass;
static jmethodID invokeId, bitsId;

static ffi_type *ffiType(char t)
{
    switch (t) {
    case 'Z': return &ffi_type_uint8;
    case 'B': return &ffi_type_sint8;
    case 'C': return &ffi_type_uint16;
    case 'S': return &ffi_type_sint16;
    case 'I': return &ffi_type_sint32;
    case 'J': return &ffi_type_sint64;
    case 'F': return &ffi_type_float;
    case 'D': return &ffi_type_double;
    case 'V': return &ffi_type_void;
    default:  return &ffi_type_pointer;
    }
}

/* The body of every bound native method. */
static void handler(ffi_cif *cif, void *ret, void **args, void *data)
{
    Binding *b = data;
    JNIEnv *env = *(JNIEnv **) args[0];
    jobject self = *(jobject *) args[1];
    jobjectArray refs = (*env)->NewObjectArray(env, b->nargs, objectClass, NULL);
    jlongArray prims = (*env)->NewLongArray(env, b->nargs);
    char rt = b->types[b->nargs];
    jlong bits = 0;
    jint i32;
    jobject r;
    int i;
    (void) cif;

    if (rt != 'V')   /* the value returned when an exception is pending */
        memset(ret, 0, sizeof(ffi_arg) > sizeof(jlong) ? sizeof(ffi_arg) : sizeof(jlong));
    if (refs == NULL || prims == NULL)
        return;
    for (i = 0; i < b->nargs; i++) {
        void *a = args[i + 2];
        switch (b->types[i]) {
        case 'Z': bits = *(jboolean *) a; break;
        case 'B': bits = *(jbyte *) a; break;
        case 'C': bits = *(jchar *) a; break;
        case 'S': bits = *(jshort *) a; break;
        case 'I': bits = *(jint *) a; break;
        case 'J': bits = *(jlong *) a; break;
        case 'F': memcpy(&i32, a, sizeof i32); bits = i32; break;
        case 'D': memcpy(&bits, a, sizeof bits); break;
        default:
            (*env)->SetObjectArrayElement(env, refs, i, *(jobject *) a);
            continue;
        }
        (*env)->SetLongArrayRegion(env, prims, i, 1, &bits);
    }
    r = (*env)->CallStaticObjectMethod(env, bridge, invokeId, b->target, self, refs, prims);
    if ((*env)->ExceptionCheck(env) || rt == 'V')
        return;
    if (rt == 'L') {
        *(jobject *) ret = r;
        return;
    }
    bits = (*env)->CallStaticLongMethod(env, bridge, bitsId, r);
    switch (rt) {
    case 'J': *(jlong *) ret = bits; break;
    case 'F': i32 = (jint) bits; memcpy(ret, &i32, sizeof i32); break;
    case 'D': memcpy(ret, &bits, sizeof bits); break;
    case 'Z': *(ffi_arg *) ret = bits != 0; break;
    case 'C': *(ffi_arg *) ret = (jchar) bits; break;
    case 'B': *(ffi_sarg *) ret = (jbyte) bits; break;
    case 'S': *(ffi_sarg *) ret = (jshort) bits; break;
    default:  *(ffi_sarg *) ret = (jint) bits; break;
    }
}

/* The type letter of the signature's type at *s, which moves past it. */
static char nextType(const char **s)
{
    const char *p = *s;
    char t = *p;
    while (*p == '[')
        p++;
    if (*p == 'L')
        p = strchr(p, ';');
    *s = p + 1;
    return t == '[' ? 'L' : t;
}

/* NativeBridge.register(Class c, String name, String signature, Method target). */
static void JNICALL registerNative(JNIEnv *env, jclass cls, jclass c, jstring name, jstring sig,
                                   jobject target)
{
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *s = (*env)->GetStringUTFChars(env, sig, NULL);
    const char *p = s + 1;
    Binding *b = calloc(1, sizeof *b);
    void *code = NULL;
    ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
    JNINativeMethod m;
    (void) cls;

    if (b == NULL || closure == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "closure");
        goto done;
    }
    while (*p != ')')
        b->types[b->nargs++] = nextType(&p);
    p++;
    b->types[b->nargs] = nextType(&p);
    b->atypes[0] = b->atypes[1] = &ffi_type_pointer;
    for (int i = 0; i < b->nargs; i++)
        b->atypes[i + 2] = ffiType(b->types[i]);
    if (ffi_prep_cif(&b->cif, FFI_DEFAULT_ABI, b->nargs + 2, ffiType(b->types[b->nargs]), b->atypes) != FFI_OK
        || ffi_prep_closure_loc(closure, &b->cif, handler, b, code) != FFI_OK) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"), n);
        goto done;
    }
    b->target = (*env)->NewGlobalRef(env, target);
    m.name = (char *) n;
    m.signature = (char *) s;
    m.fnPtr = code;
    (*env)->RegisterNatives(env, c, &m, 1);
done:
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, sig, s);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    Dl_info info;
    char name[256];
    const char *base;
    char *dot;
    jclass c;
    jmethodID bind;
    JNINativeMethod m = { "register",
        "(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/String;Ljava/lang/reflect/Method;)V",
        (void *) registerNative };
    (void) reserved;

    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    /* This library's own file name, lib<name>.so, gives the library name */
    if (!dladdr((void *) &handler, &info) || info.dli_fname == NULL)
        return JNI_ERR;
    base = strrchr(info.dli_fname, '/');
    base = base ? base + 1 : info.dli_fname;
    if (strncmp(base, "lib", 3) == 0)
        base += 3;
    strncpy(name, base, sizeof name - 1);
    name[sizeof name - 1] = 0;
    if ((dot = strstr(name, ".so")) != NULL)
        *dot = 0;

    /* FindClass uses the loader of the class that called System.loadLibrary */
    if ((c = (*env)->FindClass(env, "jni/NativeBridge")) == NULL)
        return JNI_ERR;
    bridge = (*env)->NewGlobalRef(env, c);
    objectClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
    invokeId = (*env)->GetStaticMethodID(env, bridge, "invoke",
        "(Ljava/lang/reflect/Method;Ljava/lang/Object;[Ljava/lang/Object;[J)Ljava/lang/Object;");
    bitsId = (*env)->GetStaticMethodID(env, bridge, "bits", "(Ljava/lang/Object;)J");
    bind = (*env)->GetStaticMethodID(env, bridge, "bind", "(Ljava/lang/String;)V");
    if (invokeId == NULL || bitsId == NULL || bind == NULL
        || (*env)->RegisterNatives(env, bridge, &m, 1) != 0)
        return JNI_ERR;
    (*env)->CallStaticVoidMethod(env, bridge, bind, (*env)->NewStringUTF(env, name));
    return (*env)->ExceptionCheck(env) ? JNI_ERR : JNI_VERSION_1_6;
}
