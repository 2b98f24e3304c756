#!/usr/bin/env bash
# Android glue for the Maven build. Run by exec-maven-plugin in the generate-sources phase,
# after maven-dependency-plugin copied every AAR to target/aars/ (main) and target/aars-test/
# (test-only). It
#   1. unzips each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into
#      target/classes (test-only AARs into target/test-classes), so kotlinc, javac and
#      surefire see them;
#   2. writes target/aapt/AndroidManifest.xml: src/main/AndroidManifest.xml plus what Gradle
#      would merge in from build.gradle when missing (package, <uses-sdk>, versionCode/Name);
#      runs aapt over src/main/res + every AAR's res/: compiled resources to
#      target/aapt/resources.ap_, R.java of the app package to target/generated-sources/aapt,
#      plus an R.java for every AAR package (the symbols of its R.txt, with the final ids);
#   3. writes BuildConfig.java for the app package (debug values, version from the manifest);
#   4. writes target/test-classes/com/android/tools/test_config.properties, which points
#      Robolectric at that resource APK and at the manifest.
# Usage: android-prepare.sh <basedir> <build dir> <namespace> <minSdk> <targetSdk> <versionCode> <versionName> <flavor>
set -euo pipefail

BASE=$(cd "$1" && pwd)
OUT=$2
NAMESPACE=$3 MIN_SDK=$4 TARGET_SDK=$5 VERSION_CODE=$6 VERSION_NAME=$7 FLAVOR=$8
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
SRC_MANIFEST=$BASE/src/main/AndroidManifest.xml
MANIFEST=$OUT/aapt/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$OUT/generated-sources/aapt
APK=$OUT/aapt/resources.ap_
STAMPS=$OUT/aapt/stamps

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prepare: needs aapt and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

# AARs carry values XML written for aapt2; rewrite the two aapt2-only forms aapt v1 rejects:
#   <id name="x"/>                         -> <item type="id" name="x"/>
#   <attr format="..." name="android:x"/>  -> <attr name="android:x"/>  (in declare-styleable)
fix_values_for_aapt1() { # <unpacked aar dir>
  local f
  for f in "$1"/res/values*/*.xml; do
    if [ -f "$f" ]; then
      sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        "$f"
    fi
  done
}

# 1. unzip each AAR once (a stamp per AAR) to target/aar/<name>/, its classes into $2
unpack_aar() { # <file.aar> <classes destination>
  local name dir jar
  name=$(basename "$1" .aar)
  dir=$OUT/aar/$name
  if [ -f "$STAMPS/$name" ] && [ ! "$1" -nt "$STAMPS/$name" ]; then return 0; fi
  rm -rf "$dir" && mkdir -p "$dir" "$2"
  unzip -qo "$1" -d "$dir"
  fix_values_for_aapt1 "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
  touch "$STAMPS/$name"
}
mkdir -p "$STAMPS" "$GEN"

# The manifest aapt and Robolectric read: the source one plus, where it lacks them, the values
# build.gradle's namespace/defaultConfig would have merged in (passed from pom properties).
APP_PKG=$(manifest_package "$SRC_MANIFEST")
APP_PKG=${APP_PKG:-$NAMESPACE}
if grep -q '[[:space:]]package="' "$SRC_MANIFEST"; then
  cp "$SRC_MANIFEST" "$MANIFEST.tmp"
else
  sed "0,/<manifest/s//<manifest package=\"$APP_PKG\"/" "$SRC_MANIFEST" > "$MANIFEST.tmp"
fi
if ! grep -q 'android:versionCode=' "$MANIFEST.tmp"; then
  sed -i "0,/<manifest/s//<manifest android:versionCode=\"$VERSION_CODE\" android:versionName=\"$VERSION_NAME\"/" "$MANIFEST.tmp"
fi
if ! grep -q '<uses-sdk[[:space:]/]' "$MANIFEST.tmp"; then
  sed -i "0,/<application/s//<uses-sdk android:minSdkVersion=\"$MIN_SDK\" android:targetSdkVersion=\"$TARGET_SDK\" \/>\n    <application/" "$MANIFEST.tmp"
fi
mv "$MANIFEST.tmp" "$MANIFEST"

# aapt v1 (unlike aapt2) rejects a forward reference "@id/x" that comes before "@+id/x":
# declare every "@+id/x" of src/main/res up front in a generated values file.
IDS=$OUT/aapt/ids-res
mkdir -p "$IDS/values"
{
  echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$RES" || true; } | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/values/aapt_ids.xml"

res_args=(-S "$RES" -S "$IDS")
rm -rf "$OUT/aapt/lib-symbols" && mkdir -p "$OUT/aapt/lib-symbols"
for aar in "$OUT"/aars/*.aar; do
  if [ ! -f "$aar" ]; then continue; fi
  unpack_aar "$aar" "$OUT/classes"
  d=$OUT/aar/$(basename "$aar" .aar)
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  # symbols this AAR's code reads from its own R class (AARs in one package are merged)
  if [ -s "$d/R.txt" ] && [ "$pkg" != "$APP_PKG" ]; then cat "$d/R.txt" >> "$OUT/aapt/lib-symbols/$pkg"; fi
done
for aar in "$OUT"/aars-test/*.aar; do
  if [ -f "$aar" ]; then unpack_aar "$aar" "$OUT/test-classes"; fi
done

# 2. The compiled resource APK and the app's R.java (every resource, final ids) + R.txt.
# framework-res.apk is API 29; framework-ext.apk adds the android:attr ids of API 30-35.
FW_EXT_SRC=$BASE/tools/aapt-framework-ext
FW_EXT=$OUT/aapt/framework-ext.apk
if [ ! -f "$FW_EXT" ] || [ "$FW_EXT_SRC/res/values/public.xml" -nt "$FW_EXT" ]; then
  aapt package -f -x -M "$FW_EXT_SRC/AndroidManifest.xml" -S "$FW_EXT_SRC/res" -F "$FW_EXT"
fi
asset_args=()
if [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi
rm -rf "$GEN" && mkdir -p "$GEN"
# (the grep drops aapt's "ResourceType W" lines caused by the two -I packages sharing id 0x01)
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" -I "$FW_EXT" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" --output-text-symbols "$OUT/aapt" -F "$APK" \
  2> >(grep -v '^ResourceType W' >&2)

# Each AAR package gets an R class holding the symbols of its R.txt with the app's final
# values (what the Android Gradle plugin does; aapt --extra-packages would copy the whole
# app R into every package: ~100 MB of Java for javac).
for f in "$OUT"/aapt/lib-symbols/*; do
  if [ ! -f "$f" ]; then continue; fi
  pkg=$(basename "$f")
  mkdir -p "$GEN/${pkg//.//}"
  sort -u "$f" | awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); final[$1 " " $2 " " $3] = v; next }
    ($1 " " $2 " " $3) in final {
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " final[$1 " " $2 " " $3] ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {\n  private R() {}"
      for (t in body) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", t, t, body[t]
      print "}"
    }' "$OUT/aapt/R.txt" - > "$GEN/${pkg//.//}/R.java"
done

# 3. BuildConfig, as Gradle would generate it for a debug build of the flavor
attr_of() { sed -n "s/.*android:$1=\"\([^\"]*\)\".*/\1/p" "$MANIFEST" | head -n 1; }
vcode=$(attr_of versionCode)
vname=$(attr_of versionName)
cat > "$GEN/${APP_PKG//.//}/BuildConfig.java" <<EOF
package $APP_PKG;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$APP_PKG";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "$FLAVOR";
  public static final int VERSION_CODE = ${vcode:-1};
  public static final String VERSION_NAME = "${vname:-1.0}";
}
EOF

# 4. Robolectric's config (read from the test classpath)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
EOF
