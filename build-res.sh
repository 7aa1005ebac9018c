#!/usr/bin/env bash
# Called by the Maven build: unpacks the support AARs' classes onto the class paths, makes R and
# the resources package with Debian's aapt, and tells Robolectric where they are.
set -e
top=$(pwd)
t=$top/target
rm -rf "$t/aar-x"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=""
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    case $aar in */aar-test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$out" && jar xf "$jar" && rm -rf META-INF); fi
    done
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res $res -J "$t/generated-sources/r" -F "$t/rupeecounter.apk" \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/rupeecounter.apk
android_custom_package=net.jalvilio.rupeecounter
PROPS
