#!/usr/bin/env bash
# Builds the app's own native library speedtest-libs (native/speedtest, C with JNI) with the machine's gcc
# into target/native/libspeedtest-libs.so, which the tests and the launcher load through java.library.path.
set -euo pipefail
cd "$(dirname "$0")/.."
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
[ -f "$jh/include/jni.h" ] || jh=$(dirname "$jh")  # a JAVA_HOME that names the jre/ inside a JDK
mkdir -p target/native
gcc -shared -fPIC -pthread -O2 -Wall -I"$jh/include" -I"$jh/include/linux" \
  -o target/native/libspeedtest-libs.so native/speedtest/*.c
