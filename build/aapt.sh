#!/bin/bash
# Unpacks the support-library AARs onto the class path and makes R and the resource apk with
# Debian's aapt (the framework resources come from android-framework-res).
set -euo pipefail; cd "$(dirname "$0")/.."; T=$PWD/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
unpack() { for a in "$1"/*.aar; do d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d" "$2"; (cd "$d" && jar xf "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done; done; rm -rf "$2/META-INF"; }
unpack $T/aar/main $T/classes
[ -d $T/aar/test ] && unpack $T/aar/test $T/test-classes
RES=(-S src/main/res); PKGS=(com.norleto.kdietitian.ralnolia)
for a in $T/aar/main/*.aar; do d="${a%.aar}"; [ -d "$d/res" ] && RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v '^$' | sort -u | paste -sd: -)
mkdir -p $T/generated-sources/r
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FW" \
  -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/app.ap_
