#!/bin/bash
# Unpacks the AARs that Maven lists (it puts none on a class path) into target/classes,
# and runs aapt to make R.java and the resource package that Robolectric loads.
set -e
T=target; mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pkgs=(); n=0
for a in $(tr ':' ' ' < $T/aars.txt); do
  n=$((n+1)); d=$T/aar/$n; rm -rf $d; unzip -qo "$a" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d $d/res ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages $extra} -J $T/generated-sources/r -F $T/resources.ap_
P=$(pwd)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mivatix.main\n' \
  "$P/src/main/AndroidManifest.xml" "$P/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
