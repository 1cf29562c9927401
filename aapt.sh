#!/usr/bin/env bash
# Run by Maven (initialize): unpacks the AARs that copy-dependencies put in target/aars, puts their
# classes on the class path (target/classes), and has Debian's aapt make R for the app and every
# library package, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in target/aars/*/*.aar; do
    dir=$(dirname "$aar")
    if [ ! -f "$dir/.unpacked" ]; then
        unzip -o -q "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -o -q "$jar" -d target/classes -x 'META-INF/*'
        done
        # aapt v1 does not read two aapt2 forms
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' -e 's#</id>##g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        fi
        touch "$dir/.unpacked"
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_
