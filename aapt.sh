#!/bin/bash
# unpack AARs: classes.jar into target/classes, res/ for aapt; link resources and make R.java
set -e
aar=$(realpath $1); mkdir -p $2; out=$(realpath $2); mkdir -p $out/classes $out/generated-sources/r $out/aar-res
S=""; P=""
for f in $aar/*.aar; do n=$(basename $f .aar); d=$out/aar-res/$n; rm -rf $d; mkdir -p $d
  unzip -q -o $f classes.jar AndroidManifest.xml 'res/*' -d $d 2>/dev/null || true
  [ -f $d/classes.jar ] && (cd $out/classes && unzip -q -o $d/classes.jar -x 'META-INF/MANIFEST.MF')
  # aapt 1 reads no <id> tag: write it as an id item
  [ -d $d/res/values ] && sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' $d/res/values/*.xml
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages ${P#:}
mkdir -p $out/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.sh.hydj\n' $out/resources.ap_ $PWD/src/main/AndroidManifest.xml > $out/test-classes/com/android/tools/test_config.properties
unzip -p $out/test-aar/monitor.aar classes.jar > $out/test-aar/classes.jar
