#!/usr/bin/env bash
# Android resource + AAR step for the Maven build (run by exec-maven-plugin in the `initialize` phase).
#
#  1. explodes every AAR listed (in dependency order) in target/aars-main.txt / target/aars-all.txt
#     (written by maven-dependency-plugin:build-classpath just before this script);
#     classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test-only AARs -> target/test-classes
#  2. makes the AAR res/ trees digestible by aapt v1 (tools/fix_aar_res.py)
#  3. runs Debian's aapt (v1) once over app res + all AAR res:
#       -I framework-delta.apk (API 30..35 public ids, built from tools/framework-delta)
#       -I /usr/share/android-framework-res/framework-res.apk (API 29)
#     -> R.java for the app package and for every AAR package whose classes use their own R
#        (--extra-packages), and target/aapt/resources.ap_ (binary resource apk for Robolectric)
#  4. compiles the R.java files straight into target/classes (kotlinc/kapt/javac then see plain classes)
#  5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
#  6. copies src/main/java less the files named in tools/excluded-sources.txt (not compiling yet),
#     and stubs/ less stubs/server, to target/included-sources, the build's source directory
#
# usage: android-resources.sh BASEDIR BUILD_DIR NAMESPACE MIN_SDK TARGET_SDK
set -euo pipefail

BASEDIR=$1; T=$2; NAMESPACE=$3; MIN_SDK=$4; TARGET_SDK=$5
TOOLS=$BASEDIR/tools
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

AAR_DIR=$T/aar
GEN=$T/generated-sources/aapt-r
OUT=$T/aapt
# target/classes and target/test-classes are rebuilt from scratch on every build: they hold the AAR
# classes and are (deliberately) on kapt's classpath, so stale Hilt outputs from a previous build
# (hilt_aggregated_deps, root sentinels) would make Hilt skip generating DaggerApp_HiltComponents_SingletonC.
rm -rf "$AAR_DIR" "$GEN" "$OUT" "$T/included-sources" "$T/classes" "$T/test-classes" "$T/kaptStubs" "$T/generated-sources/kapt" \
       "$T/generated-test-sources/kapt" "$T/kapt-output" "$T/test-kapt-output"
mkdir -p "$AAR_DIR" "$GEN" "$OUT" "$T/classes" "$T/test-classes/com/android/tools" "$T/tmp"

split() { tr ':' '\n' < "$1" | grep -E '\.aar$' || true; }
mapfile -t MAIN_AARS < <(split "$T/aars-main.txt")
mapfile -t ALL_AARS < <(split "$T/aars-all.txt")

RES_ARGS=(); ASSET_ARGS=(); EXTRA_PKGS=(); RES_DIRS=()
explode() { # $1=aar $2=classes output dir
  local aar=$1 dest=$2 name d
  name=$(basename "$aar" .aar); d=$AAR_DIR/$name
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest"; fi
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done; fi
  rm -f "$dest/META-INF/MANIFEST.MF"
  EXPLODED=$d
}
for aar in "${MAIN_AARS[@]}"; do
  explode "$aar" "$T/classes"; d=$EXPLODED
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); RES_DIRS+=("$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSET_ARGS+=(-A "$d/assets"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # R.java only for libraries whose bytecode references <pkg>/R$...
  if [ -n "$pkg" ] && [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -acF "${pkg//.//}/R\$")" != 0 ]; then
    EXTRA_PKGS+=("$pkg")
  fi
done
for aar in "${ALL_AARS[@]}"; do   # test-scope-only AARs (androidx.test:monitor, ...): classes only
  printf '%s\n' "${MAIN_AARS[@]}" | grep -qxF "$aar" && continue
  explode "$aar" "$T/test-classes"
done

# app res gets the same treatment (aapt2-isms such as forward "@id/x" references are common in app code)
APP_RES=()
if [ -d "$BASEDIR/src/main/res" ]; then cp -r "$BASEDIR/src/main/res" "$OUT/app-res"; APP_RES=(-S "$OUT/app-res"); RES_DIRS+=("$OUT/app-res"); fi
[ ${#RES_DIRS[@]} -gt 0 ] && python3 "$TOOLS/fix_aar_res.py" --nav-alias-file "$OUT/navigation-names.txt" "${RES_DIRS[@]}"

# manifest: AGP-style manifests have no package= / <uses-sdk>; aapt v1 and Robolectric need both
python3 - "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml" "$NAMESPACE" "$MIN_SDK" "$TARGET_SDK" <<'EOF'
import re, sys
src, dst, ns, mn, tg = sys.argv[1:]
m = open(src, encoding="utf-8").read()
if not re.search(r'<manifest[^>]*\spackage=', m):
    m = re.sub(r'<manifest\b', '<manifest package="%s"' % ns, m, count=1)
if '<uses-sdk' not in m:
    m = re.sub(r'(<manifest\b[^>]*>)', r'\1\n    <uses-sdk android:minSdkVersion="%s" android:targetSdkVersion="%s"/>' % (mn, tg), m, count=1)
open(dst, "w", encoding="utf-8").write(m)
EOF

"$AAPT" package -f -x -M "$TOOLS/framework-delta/AndroidManifest.xml" -S "$TOOLS/framework-delta/res" \
  -F "$OUT/framework-delta.apk" 2>&1 | { grep -v '^ResourceType W' || true; }

APP_ASSETS=$BASEDIR/src/main/assets; mkdir -p "$OUT/empty-assets"; [ -d "$APP_ASSETS" ] || APP_ASSETS=$OUT/empty-assets
EXTRA=$(IFS=:; echo "${EXTRA_PKGS[*]}")

set +e
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$OUT/AndroidManifest.xml" "${APP_RES[@]}" "${RES_ARGS[@]}" -A "$APP_ASSETS" "${ASSET_ARGS[@]}" \
  -I "$OUT/framework-delta.apk" -I "$FRAMEWORK_RES" \
  -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_" > "$OUT/aapt.log" 2>&1
rc=$?
set -e
grep -v -E '^ResourceType W|has no default translation' "$OUT/aapt.log" >&2 || true
[ $rc -eq 0 ] || { echo "aapt failed (rc=$rc), see $OUT/aapt.log" >&2; exit $rc; }

find "$GEN" -name R.java > "$OUT/r-sources.txt"
# res/navigation was compiled as res/xml: give R.java its R.navigation.* constants back
python3 "$TOOLS/fix_aar_res.py" --alias-navigation "$OUT/navigation-names.txt" $(cat "$OUT/r-sources.txt")
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -d "$T/classes" @"$OUT/r-sources.txt"

# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys; android_resource_apk is the
# one that matters (binary resources + binary manifest + assets come from it), android_merged_assets /
# android_merged_resources are no longer read.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$OUT/AndroidManifest.xml
android_custom_package=$NAMESPACE
EOF
echo "android-resources: ${#MAIN_AARS[@]} AARs, ${#RES_DIRS[@]} res dirs, R for $NAMESPACE + ${#EXTRA_PKGS[@]} library packages"

# sources: every file under src/main/java but those still listed as excluded
(cd "$BASEDIR/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) \
  | grep -vxF -f <(grep -v '^#' "$TOOLS/excluded-sources.txt" | sed '/^$/d') \
  | (mkdir -p "$T/included-sources" && cd "$BASEDIR/src/main/java" && xargs -r -d '\n' cp --parents -t "$T/included-sources")
# stubs/ (small replacements for outside code) compile with the app; stubs/server is a test source root
if [ -d "$BASEDIR/stubs" ]; then
  (cd "$BASEDIR/stubs" && find . -path ./server -prune -o -type f \( -name '*.kt' -o -name '*.java' \) -print | sed 's|^\./||' \
    | xargs -r -d '\n' cp --parents -t "$T/included-sources")
fi
echo "sources: $(find "$T/included-sources" -type f | wc -l) compiled, $(grep -vc '^#' "$TOOLS/excluded-sources.txt") excluded"
