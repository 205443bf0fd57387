#!/bin/bash
# Resource step of the build: Debian's aapt links src/main/res with every unpacked AAR's res/,
# writes R for the app and the R packages the code imports, builds the resource package that
# Robolectric loads, and puts each AAR's classes.jar onto the class path (target/classes).
set -e
T=$1; B=$(dirname "$0"); A=$T/aars
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pk=()
for f in $A/*.aar; do
  d=${f%.aar}; [ -d $d ] || unzip -qo $f -d $d
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo $d/classes.jar)
  [ -d $d/res ] && res+=(-S $d/res)
  [ -f $d/AndroidManifest.xml ] && pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
extra=$(IFS=:; echo "com.pelsatra.scanwords:${pk[*]}")
# framework-res (API 29) lacks the API 33 attribute, so aapt gets the manifest without it
mkdir -p $T/manifest
sed 's/ android:enableOnBackInvokedCallback="[a-z]*"//' $B/src/main/AndroidManifest.xml > $T/manifest/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/manifest/AndroidManifest.xml -S $B/src/main/res "${res[@]}" \
  -A $B/src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages $extra -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.pelsatra
P
