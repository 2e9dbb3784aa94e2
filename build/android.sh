#!/usr/bin/env bash
# Android steps Maven lacks: puts each unpacked AAR's classes on the class path (target/classes),
# makes R classes and the binary resources with Debian's aapt, and writes Robolectric's test_config.
set -euo pipefail
framework_res="$1" classpath="$2"
cd "$(dirname "$0")/.."
t=target
for f in $t/aar-files/*.aar; do
    d=$t/aars/$(basename "$f" .aar)
    [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done
mkdir -p $t/classes $t/aar-classes $t/aar-res $t/generated-sources/r $t/test-classes/com/android/tools
if [ ! -f $t/aars/.classes-done ]; then
    # SmartRefreshLayout's AARs are built on the support library: map them to AndroidX first
    java -cp "$classpath" build/Jetify.java $t/aars/refresh-*/classes.jar
    for jar in $t/aars/*/classes.jar $t/aars/*/libs/*.jar; do
        [ -f "$jar" ] && (cd $t/aar-classes && jar xf "../../$jar")
    done
    rm -rf $t/aar-classes/META-INF/*.SF $t/aar-classes/META-INF/*.RSA $t/aar-classes/META-INF/*.DSA
    touch $t/aars/.classes-done
fi
cp -r $t/aar-classes/. $t/classes/
res_args=() packages=()
for aar in $t/aars/*/; do
    name=$(basename "$aar")
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
    if [ ! -d "$t/aar-res/$name" ]; then
        cp -r "$aar/res" "$t/aar-res/$name"
        # aapt 10 takes no <id name="..."/> in values files
        grep -rl '<id name=' "$t/aar-res/$name" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    fi
    res_args+=(-S "$t/aar-res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework_res" -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zalvitro.recruit
PROPS
