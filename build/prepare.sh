#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path (target/classes) and runs
# Debian's aapt over the app's and the libraries' resources: R classes for every package, and the resource APK that
# Robolectric loads (found through com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r $T/aapt-ids $T/aapt-id-names
mkdir -p $T/aar $T/generated-sources/r $T/aapt-ids/values $T/classes $T/test-classes/com/android/tools
res_args=() pkgs=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null
  # Kotlin finds the libraries' top-level functions (findNavController, ...) through their module files.
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 10 refuses a unitless dimen: declare it as a float item instead.
    grep -rlE '<dimen name="[^"]+">-?[0-9.]+</dimen>' "$d/res" | xargs -r sed -i -E \
      's|<dimen name="([^"]+)">(-?[0-9.]+)</dimen>|<item name="\1" format="float" type="dimen">\2</item>|g' || true
    res_args+=(-S "$d/res")
  fi
  [ ! -f "$d/R.txt" ] || awk '$2=="id"{print $3}' "$d/R.txt" >> $T/aapt-id-names
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# AARs that only the tests use (Robolectric's androidx.test): classes on the test class path.
for aar in $T/aars-test/*.aar; do
  if [ ! -f "$T/aars/$(basename "$aar")" ]; then
    unzip -p "$aar" classes.jar > $T/test-aar.jar && unzip -qo $T/test-aar.jar -d $T/test-classes -x 'META-INF/*'
  fi
done
# Library layouts name ids before declaring them; declare every id the libraries list.
{ echo '<resources>'; sort -u $T/aapt-id-names | sed 's|.*|  <item type="id" name="&"/>|'; echo '</resources>'; } \
  > $T/aapt-ids/values/ids.xml
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.dorretix.emojibyabbc45255$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -I $FW -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -S $T/aapt-ids -A src/main/assets -J $T/generated-sources/r --extra-packages "$extra" -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_merged_assets=src/main/assets
android_custom_package=com.dorretix.emojibyabbc45255
PROPS
