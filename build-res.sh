#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to target/classes,
# their resources with the app's through Debian's aapt into R.java (target/gen) and target/app.ap_,
# which Robolectric loads through test_config.properties.
set -e
T=target
rm -rf $T/gen && mkdir -p $T/gen $T/classes $T/test-classes/com/android/tools
res=() pkgs=()
for a in $T/aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    if [ -d "$d/res" ]; then
        sed -i 's/<id /<item type="id" /g' "$d"/res/values*/*.xml 2>/dev/null || true
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/gen -F $T/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.ap_" \
    > $T/test-classes/com/android/tools/test_config.properties
