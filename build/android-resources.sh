#!/usr/bin/env bash
# Build step (generate-sources): links the main sources that build/excluded-sources.txt does not list into
# $T/java-src, unpacks the AARs that Maven copied to $T/aar (their classes go to $T/classes), and runs
# Debian's aapt over the app's res and every AAR's res: R classes and $T/resources.ap_.
set -euo pipefail; export LC_ALL=C
T=${1:-target}; A=$T/aar; P=me.taltalor.app.taltalor
mkdir -p $T/classes $T/generated-sources/r
rm -rf $T/java-src; mkdir -p $T/java-src
grep -v '^\s*\(#\|$\)' build/excluded-sources.txt | sort -u > $T/excluded.txt || true
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | sort) | comm -23 - $T/excluded.txt | while read -r f; do
  mkdir -p "$T/java-src/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$T/java-src/$f"
done
res=(-S src/main/res); pkgs=(me.taltalor.repost)
for f in $A/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
case $T in /*) AT=$T;; *) AT=$PWD/$T;; esac
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$AT/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$P
android_merged_assets=$PWD/src/main/assets
P
