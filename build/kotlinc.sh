#!/bin/bash
# Compiles the Kotlin sources (target/app-sources and stubs/java, reading the Java sources beside them) with kotlinc
# 1.7.22 and the kotlin-android-extensions plugin, into target/kotlin-classes. Args: app package, class path.
set -euo pipefail; cd "$(dirname "$0")/.."; T=$PWD/target; PKG=$1; CP=$2
# android-all carries Kotlin module files newer than kotlinc 1.7 reads: give kotlinc a copy without them.
AA=$(tr ':' '\n' <<< "$CP" | grep '/android-all-' | head -1)
if [ ! -f $T/kotlinc/android-all.jar ]; then
  python3 - "$AA" $T/kotlinc/android-all.jar <<'PY'
import sys, zipfile
with zipfile.ZipFile(sys.argv[1]) as src, zipfile.ZipFile(sys.argv[2], 'w', zipfile.ZIP_STORED) as dst:
    for i in src.infolist():
        if not i.filename.endswith('.kotlin_module'): dst.writestr(i, src.read(i))
PY
fi
KCP=$(tr ':' '\n' <<< "$CP" | grep -v '/android-all-' | paste -sd:):$T/kotlinc/android-all.jar
COMPILER=$(ls $T/kotlinc/*.jar | grep -v -e android-extensions -e android-all.jar | paste -sd:)
mkdir -p $T/kotlin-classes
java -Xmx2500m -cp "$COMPILER" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -Xplugin=$T/kotlinc/kotlin-android-extensions.jar \
  -P plugin:org.jetbrains.kotlin.android:package=$PKG \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore -jvm-target 17 -no-stdlib -no-reflect -nowarn \
  -cp "$KCP" -d $T/kotlin-classes $T/app-sources stubs/java $T/generated-sources/r
