#!/bin/sh
# The Android part of the Maven build (run by maven-antrun in generate-sources):
# unpacks the AARs onto the class path, compiles the resources with Debian's aapt into R and
# resources.ap_ (read by Robolectric through test_config.properties), and builds the native-lib
# stand-in of stubs/native for this machine's JVM.
set -e
T=$1; FW=$2; JH=$3
B=$(cd "$(dirname "$0")" && pwd)
A=$T/aar
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/native" "$A/x"
RES=""; PKGS="com.google.android.gms:android.support.v4:com.syvanex.webnews:com.wang.avi"
unpack() { # aar, classes dir
  d=$A/x/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ] || [ "$1" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # exit 11: a jar with nothing outside META-INF (support-v4)
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    touch "$d/.done"
  fi
}
for f in "$A"/*.aar; do
  unpack "$f" "$T/classes"
  d=$A/x/$(basename "$f" .aar)
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then PKGS="$PKGS:$p"; fi
done
for f in "$A"/test/*.aar; do unpack "$f" "$T/test-classes"; done
ASSETS=""
if [ -d "$B/src/main/assets" ]; then ASSETS="-A $B/src/main/assets"; fi
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $RES $ASSETS \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.indiantrainlivestatus.railwayapp
P
gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" "$B/stubs/native/native-lib.c" -o "$T/native/libnative-lib.so"
