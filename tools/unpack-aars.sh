#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into $1/aars: classes.jar and libs/*.jar go into $1/classes,
# each AAR's manifest, res/ and assets/ into $1/aar/<name>/, and the AAR packages are listed in
# $1/aar-packages.txt (':'-joined) for aapt. Debian's aapt is older than some res files: two fixes.
set -euo pipefail
target=$1
rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes"
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
  rm -f "$dir/classes.jar"; rm -rf "$dir/libs" "$dir/jni"
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -exec sed -i -e 's/ android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"/d' \
      -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    if [ -n "$(ls -A "$dir/res")" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  fi
done
(IFS=:; echo "${packages[*]}") > "$target/aar-packages.txt"
