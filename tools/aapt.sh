#!/usr/bin/env bash
# Packs the app's resources with those of every AAR (unpacked by unpack-aars.sh) through Debian's aapt:
# $2/resources.ap_ for Robolectric, and the library R classes in $2/gen-r. The app's own R is the
# committed R.java, whose ids res/values/public.xml pins, so aapt's copy of it is dropped.
# usage: aapt.sh <project root> <app target dir> <android-libs target dir>
set -euo pipefail
root=$1; target=$2; libs=$3
res_args=(-S "$root/src/main/res")
for d in "$libs"/aar/*/res; do
  if [ -n "$(ls -A "$d")" ]; then res_args+=(-S "$d"); fi
done
rm -rf "$target/gen-r" && mkdir -p "$target/gen-r"
aapt package -f -m --auto-add-overlay --extra-packages "$(cat "$libs/aar-packages.txt")" \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/gen-r" -F "$target/resources.ap_"
rm -f "$target/gen-r/com/jalnetix/R.java"
