#!/bin/sh
# Run by pom.xml at generate-sources: puts the classes of the AARs that copy-dependencies left in
# target/aars on the class paths, makes R and the resource package with Debian's aapt, and tells
# Robolectric where the manifest and that package are.
set -e
cd "$(dirname "$0")"
base=$(pwd)
res=""
for scope in compile test; do
    out=$base/target/classes
    [ $scope = test ] && out=$base/target/test-classes
    mkdir -p "$out"
    for aar in target/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/aars/unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$base/$aar")
        for classes in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$classes" ] && (cd "$out" && jar xf "$base/$classes")
        done
        [ -d "$dir/res" ] && res="$res -S $dir/res"
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -A src/main/assets \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core \
    -J target/generated-sources/r -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" \
    "$base/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
