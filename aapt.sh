#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes), and has aapt make R and the resource apk that Robolectric loads.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res) pkgs=()
for a in $t/aars/*/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$OLDPWD/$a")
    [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "$OLDPWD/$d/classes.jar")
    if [ -d "$d/res" ]; then
        # aapt 1 rejects <id name="x"/> in values; <item type="id"> means the same
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)[^>]*\/>/<item type="id" name=\1\/>/g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${res[@]}"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.iw.worldccc
P
