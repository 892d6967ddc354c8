#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources:  bash android-res.sh <basedir> <build dir>
#  1. unpacks the AARs that maven-dependency-plugin copied to <build dir>/aars/<scope>/ and unzips
#     each classes.jar (and libs/*.jar) into target/classes, or target/test-classes for test scope;
#  2. runs aapt once over the app's res plus every main-scope AAR's res: R.java for the app and for
#     each library that has an R.txt (--extra-packages), and target/resources.ap_ (with assets);
#  3. writes com/android/tools/test_config.properties, which Robolectric reads from the class path.
set -euo pipefail
export LC_ALL=C   # locale-independent glob order => same -S order => same resource ids
BASE=$1 OUT=$2
MAIN=$BASE/src/main
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXP=$OUT/aar-exploded GEN=$OUT/generated-sources/aapt
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# nothing changed since the last run: keep its output
if [ -f "$OUT/resources.ap_" ] && [ -z "$(find "$MAIN/res" "$MAIN/assets" "$MAIN/AndroidManifest.xml" "$OUT/aars" -newer "$OUT/resources.ap_" | head -n1)" ]; then
  exit 0
fi
rm -rf "$EXP" "$GEN"
mkdir -p "$EXP" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

res=() pkgs=()
for aar in "$OUT"/aars/*/*.aar; do
  [ -e "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  dest=$OUT/classes
  if [ "$scope" = test ]; then dest=$OUT/test-classes; fi
  d=$EXP/$(basename "$aar" .aar)
  unzip -qqo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$dest"; fi
  done
  if [ "$scope" != test ] && [ -s "$d/R.txt" ]; then
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
  fi
done

args=(-M "$MAIN/AndroidManifest.xml" -I "$FRAMEWORK" -S "$MAIN/res" "${res[@]}")
if [ -d "$MAIN/assets" ]; then args+=(-A "$MAIN/assets"); fi
if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
aapt package -f -m --auto-add-overlay "${args[@]}" -J "$GEN" -F "$OUT/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAIN/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(pkg_of "$MAIN/AndroidManifest.xml")
PROPS
