#!/usr/bin/env bash
# Makes the AARs usable on the JVM, as the Android Gradle plugin would for a device build.
#   main: unpacks every runtime AAR into target/aars, explodes its jars into target/classes,
#         and has Debian's aapt make R and target/resources.ap_ from the app's and the AARs' resources.
#   test: explodes the test-only AARs into target/test-classes and points Robolectric at resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

explode() { # AAR, folder its jars go into; leaves the AAR's own folder in $dir
    dir=$T/aars/$(basename "$1" .aar)
    mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
    rm -rf "$2/META-INF"
}

if [ "$1" = main ]; then
    res=(-S src/main/res) packages=()
    for aar in $(tr ':' ' ' < "$T/aars/runtime.txt"); do
        explode "$aar" "$T/classes"
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ] && packages+=("$package")
    done
    mkdir -p "$T/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
        > "$T/aapt.log" 2>&1 || { cat "$T/aapt.log"; exit 1; }
else
    for aar in $(tr ':' ' ' < "$T/aars/test.txt"); do
        grep -qF "$aar" "$T/aars/runtime.txt" || explode "$aar" "$T/test-classes"
    done
    mkdir -p "$T/test-classes/com/android/tools"
    echo "android_resource_apk=$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
fi
