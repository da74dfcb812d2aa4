#!/usr/bin/env bash
# Run by Maven (generate-sources). AARs hold no R classes and Maven puts none on a class path, so:
# one aapt run over the app's, Capacitor's and every unpacked AAR's res writes R for each package and
# the resource APK; each AAR's classes go to the class path; the native stand-ins are built with gcc;
# Robolectric gets its test config.
set -euo pipefail
target=$1
capacitor=$2
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar" "$target/aar-test"
mkdir -p "$target/aar" "$target/aar-test"
for file in "$target"/aar-files/*.aar; do
  unzip -qo "$file" -d "$target/aar/$(basename "$file" .aar)"
done
for file in "$target"/aar-files-test/*.aar; do
  [ -e "$target/aar-files/$(basename "$file")" ] || unzip -qo "$file" -d "$target/aar-test/$(basename "$file" .aar)"
done

# Library resources, rewritten so that Debian's aapt (API 29's framework) compiles them.
rm -rf "$target/aar-res"
res_args=()
packages=(com.getcapacitor.android)
for lib in "$target"/aar/*/ "$capacitor"/; do
  name=$(basename "$lib")
  if [ -d "$lib/res" ]; then
    mkdir -p "$target/aar-res/$name"
    cp -r "$lib/res" "$target/aar-res/$name/"
    find "$target/aar-res/$name" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' {} +
    find "$target/aar-res/$name" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$target/aar-res/$name/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$package" ] && [ -d "$lib/res" ] && packages+=("$package")
done

# Assets: Capacitor's (native-bridge.js) and the app's.
rm -rf "$target/assets"
mkdir -p "$target/assets" "$target/generated-sources/r"
cp -r "$capacitor/assets/." "$top/src/main/assets/." "$target/assets/"
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -A "$target/assets" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# Library classes on the class paths: the test scope's AARs on the test one only.
mkdir -p "$target/classes" "$target/test-classes/com/android/tools"
for lib in "$target"/aar/*/ "$target"/aar-test/*/; do
  dest="$target/classes"
  case "$lib" in "$target"/aar-test/*) dest="$target/test-classes" ;; esac
  for jar in "$lib"classes.jar "$lib"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
done

# The JNI stand-ins (stubs/native): lib<name>.so for System.loadLibrary(name).
mkdir -p "$target/native"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for src in "$top"/stubs/native/*.c; do
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$src" \
    -o "$target/native/lib$(basename "$src" .c).so"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.calsato.ocr
PROPS
