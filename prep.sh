# Unpacks the AARs Maven copied to target/aar (classes into target/classes, res/ to aapt), runs Debian's
# aapt to make R.java and target/resources.ap_, and writes the Robolectric test config.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aarx
S=""; P="com.briberen.generalibrary"
for f in $T/aar/*.aar; do
  d=$T/aarx/$(basename $f .aar); mkdir -p $d; (cd $d && unzip -q -o ../../../$f)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o ../../$d/classes.jar -x 'META-INF/*')
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $P
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.welmenia.scfocus
P
