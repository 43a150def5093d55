#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs copied to TARGET/aar, puts their
# classes on the class path (TARGET/classes), makes R with Debian's aapt from the app's and the
# AARs' resources, and writes Robolectric's test_config.properties.
set -eu
TARGET=${1:-target}
BASE=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$TARGET"; TARGET=$(cd "$TARGET" && pwd)
EX="$TARGET/aar-x"; CLASSES="$TARGET/classes"; RDIR="$TARGET/generated-sources/r"
mkdir -p "$EX" "$CLASSES" "$RDIR" "$TARGET/test-classes/com/android/tools"
RES_ARGS=(); PKGS=()
for aar in "$TARGET"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$EX/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$CLASSES" -x 'META-INF/*' || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$CLASSES" -x 'META-INF/*' || true; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$RDIR" -F "$TARGET/resources.ap_" --extra-packages "$EXTRA"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.priririx.amemori
PROPS
