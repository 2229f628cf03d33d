#!/bin/sh
# Unpacks the support/Play services AARs into target/classes and makes R with aapt
# (the app's resources plus each AAR's), then writes Robolectric's test_config.properties.
# Called by Maven (generate-sources) with the path of javac as its argument.
set -e
JAVAC="$1"
BASE=$(cd "$(dirname "$0")" && pwd)
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-x" "$T/gen" "$T/test-classes/com/android/tools"

RES_ARGS="-S $BASE/src/main/res"
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  [ -d "$dir/res" ] && RES_ARGS="$RES_ARGS -S $dir/res"
done

# Packages whose R the library bytecode refers to.
PKGS=$(find "$T/classes" -name '*.class' ! -path '*/kr/co/selrelix/*' -print0 \
  | xargs -0 grep -aoh '[a-z][a-z0-9_/]*/R\$[a-z]*' \
  | sed 's#/R\$.*##' | sort -u | tr '/' '.' | grep -v -e '^android$' -e '^kr\.co\.selrelix\.mobile\.zzzmobile$' | paste -sd: -)

rm -rf "$T/gen" && mkdir -p "$T/gen"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" $RES_ARGS \
  -I "$FRAMEWORK" --extra-packages "$PKGS" -J "$T/gen" -F "$T/resources.ap_"
"$JAVAC" --release 8 -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=kr.co.selrelix.mobile.zzzmobile
EOF
