# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes,
# and has aapt write R for the app and each library, and the resource apk that Robolectric reads.
cd target && rm -rf aar-x r && mkdir -p aar-x r classes test-classes/com/android/tools
res= pkgs=
for a in aar/*.aar; do
    d=aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
    [ -d "$d/res" ] && res="$res -S $d/res"
    [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -J r -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ --extra-packages "${pkgs#:}" &&
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.ap_" zaldatec.twinsapps.com.zaldatec \
    > test-classes/com/android/tools/test_config.properties
