#!/bin/bash
# Compiles the app's resources with the libraries' (the aars that Maven copied to $T/aars) using Debian's aapt:
# R classes for the app and every library package, the resource package Robolectric loads, and the libraries'
# classes unpacked into the class folder. Usage: build/aapt.sh <build folder>
set -e
T=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
args=() packages=()
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    # aapt v1 (API 29) knows neither android:lStar nor the <id name=.../> form
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -exec sed -i -e '/android:lStar/d' \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${args[@]}" -A src/main/assets --auto-add-overlay --extra-packages "$extra" \
  -F "$T/resources.ap_"
# core's ColorStateListInflaterCompat reads ColorStateListItem_android_lStar
grep -rl 'ColorStateListItem_lStar = ' "$T/generated-sources/r" | xargs -r sed -i \
  's/\(\s*\)public static \(final \)\?int ColorStateListItem_lStar = \([^;]*\);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/'
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.velleren.user.soqia
EOF
