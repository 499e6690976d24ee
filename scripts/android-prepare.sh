#!/usr/bin/env bash
# What Maven can't do for an Android app: puts the AARs' classes on the class path, makes R and the
# resource APK with Debian's aapt, writes Robolectric's test config, and makes the backend stand-in's
# key store and the trust store that the app's JVM uses.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/stub
res=(-S src/main/res)
pkgs=""
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.drarotro.bdearnPro --extra-packages "${pkgs#:}" \
  -J $t/generated-sources/r -F $t/resources.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.drarotro.bdearnPro
PROPS
if [ ! -f $t/stub/trust.p12 ]; then
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
    -ext SAN=dns:backend.example,dns:earnapp.example,dns:localhost -storetype PKCS12 \
    -keystore $t/stub/backend.p12 -storepass changeit -keypass changeit
  keytool -exportcert -alias backend -keystore $t/stub/backend.p12 -storepass changeit -file $t/stub/backend.cer
  keytool -importcert -noprompt -alias backend -file $t/stub/backend.cer -storetype PKCS12 \
    -keystore $t/stub/trust.p12 -storepass changeit
fi
