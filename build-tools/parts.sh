#!/bin/bash
# Links each file of the parts of src/main/java that build so far (one path a line in
# build-tools/parts.txt, a folder or a file, relative to src/main/java) into OUT, the source root
# of kapt, kotlinc and javac. Files, not folders, are linked: kapt does not follow linked folders.
# usage: parts.sh BASEDIR OUT
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
grep -v '^\s*\(#\|$\)' "$BASE/build-tools/parts.txt" | while read -r p; do
  find "$p" -type f \( -name '*.java' -o -name '*.kt' \) | while read -r f; do
    mkdir -p "$OUT/$(dirname "$f")"
    ln -sf "$BASE/src/main/java/$f" "$OUT/$f"
  done
done
