#!/usr/bin/env bash
# Build step: puts each AAR's classes on the class path and makes R with Debian's aapt from the
# app's resources and every AAR's, with one R class for each library package.
# Usage: prepare.sh <folder of the AARs> <target folder>
set -euo pipefail
aars=$1; target=$2; top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r"
res=(); packages=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}/"
  rm -rf "$dir" && unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" || true
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
  done
  [ -d "$dir"res ] && res+=(-S "${dir}res")
  if [ -f "$dir"AndroidManifest.xml ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
assets=(); [ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${assets[@]}" \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
