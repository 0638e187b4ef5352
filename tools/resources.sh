#!/usr/bin/env bash
# Resource step of the Maven build (pom.xml, phase initialize): unpacks the AARs that
# dependency:copy-dependencies put in target/aars, puts their classes.jar files into
# target/classes (the compile and test class paths), compiles src/main/res and every AAR's
# res/ with aapt2, links them against the framework into target/resources.ap_ with R.java
# for the app and each library package, and writes Robolectric's test_config.properties.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/aar $t/aapt $t/generated-sources/r $t/test-config/com/android/tools
packages=() libs=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    if [ ! -f $t/classes/.aar-$name ]; then
        mkdir -p $t/classes
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes
        done
        touch $t/classes/.aar-$name
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f $t/aapt/$name.zip ] || aapt2 compile --dir "$dir/res" -o $t/aapt/$name.zip
        libs+=(-R $t/aapt/$name.zip)
    fi
done
rm -f $t/aapt/app.zip
aapt2 compile --dir src/main/res -o $t/aapt/app.zip
extra=$(IFS=:; echo "${packages[*]}:app.res:res:resources:com.ixsanor.fpl.utilities")
rm -rf $t/generated-sources/r/*
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o $t/resources.ap_ -I "$framework" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
    "${assets[@]}" "${libs[@]}" -R $t/aapt/app.zip --java $t/generated-sources/r
cat > $t/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixsanor.fpl
PROPS
