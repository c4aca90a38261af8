#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and builds R and the
# resource package with Debian's aapt. Called by the pom: build/aapt.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
B=$1 FW=$2
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r" "$B/aars"
unpack() { # aar, classes dir
    local d="$B/aars/$(basename "$1" .aar)"
    if [ ! -f "$d/.done" ]; then
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
        touch "$d/.done"
    fi
    echo "$d"
}
res=() pkgs=(com.brimemex.upgrade)
for a in "$B"/aar/main/*.aar; do
    d=$(unpack "$a" "$B/classes")
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for a in "$B"/aar/test/*.aar; do
    [ -f "$B/aar/main/$(basename "$a")" ] || unpack "$a" "$B/test-classes" > /dev/null
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I "$FW" -J "$B/generated-sources/r" -F "$B/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.tortatix.esports
PROPS
