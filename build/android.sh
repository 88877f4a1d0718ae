#!/usr/bin/env bash
# Unpacks the support-library AARs that Maven copied to target/aars (their classes onto the class
# paths) and runs Debian's aapt over the app's and the libraries' resources: R.java for the app and
# every library package, and the resource apk (with the app's assets) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # aar dir, classes destination
  local name; name=$(basename "$1" .aar)
  mkdir -p "$T/aar-unpacked/$name"
  unzip -qo "$1" -d "$T/aar-unpacked/$name"
  for jar in "$T/aar-unpacked/$name/classes.jar" "$T/aar-unpacked/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  echo "$name"
}
main=$(for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done)
for a in "$T"/aars/test/*.aar; do
  [ -f "$a" ] && [ ! -f "$T/aars/main/$(basename "$a")" ] && unpack "$a" "$T/test-classes" >/dev/null
done

# Resource order: the app first, then design, appcompat-v7, recyclerview-v7, customtabs, the rest.
res=(-S src/main/res)
packages=()
for lib in design appcompat-v7 recyclerview-v7 customtabs; do
  d=$(echo "$main" | grep -x "com.android.support.$lib-.*" || true)
  [ -n "$d" ] && [ -d "$T/aar-unpacked/$d/res" ] && res+=(-S "$T/aar-unpacked/$d/res")
done
for d in $main; do
  case "$d" in com.android.support.design-*|com.android.support.appcompat-v7-*|com.android.support.recyclerview-v7-*|com.android.support.customtabs-*) continue ;; esac
  [ -d "$T/aar-unpacked/$d/res" ] && [ -n "$(ls -A "$T/aar-unpacked/$d/res")" ] && res+=(-S "$T/aar-unpacked/$d/res")
done
for d in $main; do
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar-unpacked/$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" -A src/main/assets \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

echo "android_resource_apk=$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
