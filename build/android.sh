#!/usr/bin/env bash
# Android steps Maven has no plugin for, run in generate-sources (see pom.xml):
# - the classes.jar (and libs/*.jar) of every unpacked AAR go into target/classes, so they are on
#   the compile and test class paths;
# - Debian's aapt compiles src/main/res, src/main/assets and the AARs' res/ into target/app.ap_
#   and writes R.java for hg.zp.ui and for each AAR's package;
# - Robolectric is pointed at the .ap_ and the manifest (binary resources, its default mode).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aar
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p $target/classes $gen $target/test-classes/com/android/tools
for aar in $aars/*.aar; do
  dir=${aar%.aar}
  [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; }
done
for jar in $aars/*/classes.jar $aars/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d $target/classes
done

res_args=(-S src/main/res)
packages=()
for dir in $aars/*/; do
  dir=${dir%/}
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -A src/main/assets -I $framework -J $gen --extra-packages "$extra" -F $target/app.ap_

cat > $target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=hg.zp.ui
EOF
