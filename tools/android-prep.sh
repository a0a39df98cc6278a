#!/usr/bin/env bash
# Android build steps Maven can't do itself. Called by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied the AAR files to target/aars/{main,all}.
#  1. unpack every AAR; put classes.jar (+ libs/*.jar) contents into target/classes (runtime AARs)
#     or target/test-classes (test-only AARs), so they are on the compile/test class paths;
#  2. aapt: compile app + library resources into target/android/resources.ap_ and generate R.java
#     for the app package and for every library that has resources (--extra-packages);
#  3. write com/android/tools/test_config.properties so Robolectric finds the manifest and the
#     binary resources.
set -euo pipefail
BASE=${1:?basedir}; APP_PKG=${2:?app package}
T="$BASE/target"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: run tools/setup.sh (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

U="$T/aar-unpacked"; A="$T/android"; GEN="$T/generated-sources/r"
# Skip if the set of AARs and the app resources did not change since the last run.
stamp=$( (ls -l --time-style=+%s "$T"/aars/all "$T"/aars/main; find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$0" -type f -printf '%p %T@\n' | sort) | md5sum | cut -d' ' -f1)
if [ -f "$A/stamp" ] && [ "$(cat "$A/stamp")" = "$stamp" ] && [ -f "$A/resources.ap_" ] \
   && [ -f "$T/test-classes/com/android/tools/test_config.properties" ] && [ -d "$T/classes/androidx" ]; then
  echo "[android-prep] up to date"; exit 0
fi
# start from empty class dirs so classes of AARs no longer used can't linger (kotlinc/javac run later)
rm -rf "$U" "$A" "$GEN" "$T/classes" "$T/test-classes"; mkdir -p "$U" "$A" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"; : > "$A/meta.seen"

# framework attrs aapt knows (Debian's framework-res is Android 10 / API 29)
aapt dump resources "$FRAMEWORK_RES" | sed -n 's/.*spec resource 0x01010[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$A/framework-attrs.txt"

res_args=(-S "$BASE/src/main/res"); pkgs=()
for aar in "$T"/aars/all/*.aar; do
  name=$(basename "$aar" .aar); d="$U/$name"
  unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  if [ -f "$T/aars/main/$name.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # META-INF clashes between jars would silently drop files (*.kotlin_module, services): refuse
    unzip -Z1 "$j" 'META-INF/*' 2>/dev/null | grep -v -e '/$' -e '^META-INF/MANIFEST.MF$' | sed "s|^|$out/|" > "$A/meta.new" || true
    if [ -s "$A/meta.new" ] && sort "$A/meta.seen" "$A/meta.new" 2>/dev/null | uniq -d | grep -q .; then
      echo "[android-prep] META-INF clash from $name:" $(sort "$A/meta.seen" "$A/meta.new" | uniq -d) >&2; exit 1
    fi
    cat "$A/meta.new" >> "$A/meta.seen"
    unzip -q -o "$j" -d "$out"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    for v in "$d"/res/values*/*.xml; do
      [ -f "$v" ] || continue
      # aapt2-only syntax -> aapt1: <id name="x"/>  =>  <item name="x" type="id"/>
      sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item name="\1" type="id"/>|g' "$v"
      # drop <attr name="android:X"/> that API-29 framework-res doesn't define (e.g. android:lStar, API 31)
      { grep -o '<attr name="android:[A-Za-z0-9_]*"' "$v" || true; } | sed 's/.*android:\([^"]*\)"/\1/' | sort -u | while read -r at; do
        if ! grep -qx "$at" "$A/framework-attrs.txt"; then
          sed -i "/<attr name=\"android:$at\"\/>/d" "$v"; echo "[android-prep] $name: dropped android:$at (not in API-29 framework-res)"
        fi
      done
    done
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$extra" -F "$A/resources.ap_"

# the app's own R.java (src/main/java) is compiled; aapt's copy for the app package is not
rm -f "$GEN/${APP_PKG//.//}/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "$stamp" > "$A/stamp"
echo "[android-prep] $(ls "$T"/aars/all | wc -l) AARs, R for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
