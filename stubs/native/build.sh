#!/usr/bin/env bash
# Builds the generic JNI library (nativebridge.c, the stand-in for the native libraries that can't
# be had) into target/native, one copy lib<name>.so per stubs/src/main/resources/jni/<name>.classes.
# Copies, not links: the library finds its name from its own file. Needs gcc and libffi-dev.
set -eu
root=$(cd "$(dirname "$0")/../.." && pwd)
out=$root/target/native
src=$root/stubs/native/nativebridge.c
jdk=${JAVA_HOME:-}
if [ ! -f "$jdk/include/jni.h" ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")
fi
mkdir -p "$out"
if [ ! "$out/nativebridge.so" -nt "$src" ]; then
  gcc -shared -fPIC -O2 -fvisibility=hidden -I"$jdk/include" -I"$jdk/include/linux" \
    $(pkg-config --cflags libffi 2>/dev/null) -o "$out/nativebridge.so" "$src" \
    $(pkg-config --libs libffi 2>/dev/null || echo -lffi) -ldl
fi
shopt -s nullglob
for f in "$root"/stubs/src/main/resources/jni/*.classes; do
  lib=$out/lib$(basename "$f" .classes).so
  # replaced by a rename, never rewritten in place: a running program may have it mapped
  cmp -s "$out/nativebridge.so" "$lib" || { cp "$out/nativebridge.so" "$lib.tmp" && mv "$lib.tmp" "$lib"; }
done
