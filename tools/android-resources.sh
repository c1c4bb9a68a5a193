#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of the support-library AARs on the
# class path (target/classes; test-only AARs into target/test-aar-classes, which surefire adds),
# makes R with Debian's aapt from src/main/res and the AARs' res, and writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"
res_args=()
packages=()
for aar in "$t"/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  x=$t/aar-x/$name
  if [ -e "$t/aars/$name.aar" ]; then dest=$t/classes; else dest=$t/test-aar-classes; fi
  rm -rf "$x" && mkdir -p "$x" && unzip -qo "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit code 11: nothing matched apart from the excluded META-INF
    unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]
  done
  if [ "$dest" = "$t/classes" ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res_args+=(-S "$x/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
packages+=(com.brivitec.storagelib com.brivitec.apilib)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -J "$t/generated-sources/r" -F "$t/resources.apk" \
  --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.brivitec.blood_test_questionnaire
PROPS
