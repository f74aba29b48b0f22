#!/bin/bash
# Links src/main/res with the res of every unpacked AAR (target/aar/*), writes R.java for the
# app package, the app's other R packages and every AAR package that has resources, a resource
# APK for Robolectric, and com/android/tools/test_config.properties.
# usage: aapt-link.sh BASEDIR AAR_DIR OUT_DIR EXTRA_APP_PACKAGES(colon-separated) CLASSES_DIR
set -euo pipefail
BASE=$1; AARS=$2; OUT=$3; APP_EXTRA=${4:-}; CLASSES=$5
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
mkdir -p "$OUT/r" "$OUT/test-config/com/android/tools"
res=(-S "$BASE/src/main/res"); assets=(); libr=()
[ -d "$BASE/src/main/assets" ] && assets+=(-A "$BASE/src/main/assets")
# Material first so its values win over appcompat's where both define one (dependency order).
for d in $(ls -d "$AARS"/material-*/ 2>/dev/null) $(ls -d "$AARS"/*/ | grep -v '/material-'); do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && libr+=("$p=$d/R.txt")
  fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
done
rm -rf "$OUT/r"; mkdir -p "$OUT/r"
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  -J "$OUT/r" ${APP_EXTRA:+--extra-packages "$APP_EXTRA"} --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
# library R classes with their own symbols only, values from the final R.txt
java "$(dirname "$0")/RGen.java" "$OUT/R.txt" "$OUT/r" "${libr[@]}"
# compile all R classes once (like AGP's R.jar): kapt, kotlinc and javac then read classes, not 10+ MB of source
find "$OUT/r" -name R.java > "$OUT/r-sources.txt"
javac --release 17 -nowarn -encoding UTF-8 -d "$CLASSES" @"$OUT/r-sources.txt"
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
PROPS
echo "aapt-link: $(( ${#res[@]} / 2 )) res dirs, $(wc -l < "$OUT/r-sources.txt") R classes compiled into $CLASSES"
