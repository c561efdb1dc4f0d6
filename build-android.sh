#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs onto the class paths, runs Debian's aapt for R and the
# resources.ap_ that Robolectric loads, and writes Robolectric's test_config.properties.
set -euo pipefail
T=target
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=(-S src/main/res)
packages=()
for scope in compile test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$T/aar-unpacked/$name
    if [ ! -f "$dir/.stamp" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
      for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"; done
      touch "$dir/.stamp"
    fi
    if [ "$scope" = compile ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
apk=$T/resources.ap_
if [ ! -f "$apk" ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$T/aar-unpacked" -newer "$apk" -print -quit 2>/dev/null)" ]; then
  tmp=$T/r-tmp; rm -rf "$tmp"; mkdir -p "$tmp"
  extra=$(IFS=:; echo "${packages[*]}")
  "$AAPT" package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    "${res_args[@]}" -A src/main/assets -J "$tmp" ${extra:+--extra-packages "$extra"} -F "$apk"
  (cd "$tmp" && find . -name R.java) | while read -r f; do
    mkdir -p "$(dirname "$T/generated-sources/r/$f")"
    cmp -s "$tmp/$f" "$T/generated-sources/r/$f" || cp "$tmp/$f" "$T/generated-sources/r/$f"
  done
fi
cfg=$T/test-classes/com/android/tools; mkdir -p "$cfg"
base=$(pwd)
cat > "$cfg/test_config.properties" <<CFG
android_resource_apk=$base/$apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=dorlenor.touchbar.babyphotoeditor
CFG
