#!/bin/bash
# Unpacks the AAR libraries onto the class path and runs aapt once for the app and its libraries,
# so that every R class and the resource APK that Robolectric reads share one set of ids.
set -e
root=$PWD
out=$root/target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"
res=(-S src/main/res)
packages=
for aar in $(cd "$out/aars" && find . -name '*.aar' | sort); do
    dir=$out/aar/$(echo "${aar#./}" | tr / _)
    unzip -q -o "$out/aars/$aar" -d "$dir"
    classes=$out/classes
    case "$aar" in ./androidx/test/*) classes=$out/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    case "$aar" in ./androidx/*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages${packages:+:}$package
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=org.miredor.android.tkd
PROPS
