#!/bin/sh
# generate-sources step, after maven-dependency-plugin copied every AAR (compile and test scope) to target/aar/.
set -e
cd "$(dirname "$0")"
T=$PWD/target
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S= ; P= ; A=
for f in $T/aar/*.aar; do
  a=${f%.aar}; rm -rf $a; unzip -qo $f -d $a
  # AAR code goes into target/classes, which is on the compile and the test class path
  for j in $a/classes.jar $a/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -d $a/res ] && S="$S -S $a/res"
  [ -d $a/assets ] && A="$A -A $a/assets"
  # every AAR whose R.txt is non-empty needs its own R class (classes.jar has none)
  [ -s $a/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1)"
done
[ -d src/main/assets ] && A="-A src/main/assets $A"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} \
  -J $T/generated-sources/r -F $T/resources.ap_
# Robolectric (binary resources) needs only the compiled resource apk; it reads the manifest from it
echo "android_resource_apk=$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
