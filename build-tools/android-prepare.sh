#!/bin/bash
# 0) runs Jetifier on the AARs named in JETIFY (prefixes of file names in AAR_FILES; the result,
#    in target/aar-jetified, is used instead) and on every jar in AP_IN (written to AP_OUT), with the jetifier class path JCP,
# 1) unpacks every AAR that maven-dependency-plugin copied to AAR_FILES into AAR_DIR/<artifact>/,
# 2) unzips each AAR's classes.jar (and libs/*.jar) into CLASSES (target/classes, which is on the
#    compile and test class path of kotlinc, javac, kapt and surefire),
# 3) runs aapt-link.sh.
# usage: android-prepare.sh BASEDIR AAR_FILES AAR_DIR CLASSES AAPT_OUT EXTRA_APP_PACKAGES JCP "JETIFY" AP_IN AP_OUT
set -euo pipefail
BASE=$1; FILES=$2; AARS=$3; CLASSES=$4; OUT=$5; APP_EXTRA=${6:-}; JCP=${7:-}; JETIFY=${8:-}; AP_IN=${9:-}; AP_OUT=${10:-}
JET="$(dirname "$AARS")/aar-jetified"; rm -rf "$JET"; mkdir -p "$JET"
map=()
for p in $JETIFY; do for f in "$FILES"/$p*.aar; do [ -f "$f" ] && map+=("$f" "$JET/$(basename "$f")"); done; done
if [ -n "$AP_IN" ] && [ -d "$AP_IN" ]; then mkdir -p "$AP_OUT"; for f in "$AP_IN"/*.jar; do map+=("$f" "$AP_OUT/$(basename "$f")"); done; fi
[ ${#map[@]} -gt 0 ] && java -cp "$JCP" "$BASE/build-tools/Jetify.java" "${map[@]}"
rm -rf "$AARS"; mkdir -p "$AARS" "$CLASSES"
for f in "$FILES"/*.aar; do
  n=$(basename "$f" .aar); d="$AARS/$n"; mkdir -p "$d"
  [ -f "$JET/$n.aar" ] && f="$JET/$n.aar"
  unzip -q -o "$f" -d "$d" -x 'jni/*' 'lint.jar' 'proguard.txt' 'public.txt' 'annotations.zip' 2>/dev/null || true
  # aapt 1 (Debian, v10) does not take two aapt2-era forms that newer AARs use; rewrite them to
  # the equivalent aapt 1 syntax: <id name=".."/> and a format on a reference to an android: attr.
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    # aapt 1 also wants an id declared before a layout refers to it by @id/ (forward references):
    # declare every id that the AAR's R.txt lists.
    if grep -q '^int id ' "$d/R.txt" 2>/dev/null; then
      { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
        awk '$1=="int" && $2=="id" {print "  <item type=\"id\" name=\"" $3 "\"/>"}' "$d/R.txt"
        echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
    fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$CLASSES" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
  done
done
exec bash "$BASE/build-tools/aapt-link.sh" "$BASE" "$AARS" "$OUT" "$APP_EXTRA" "$CLASSES"
