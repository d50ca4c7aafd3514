#!/bin/sh
# Unpacks the library aars that Maven copied to target/aars: their classes into target/classes, their
# res compiled with src/main/res by one aapt call into target/resources.ap_, their R classes into
# target/generated-sources/r. The app's own R stays in src/main/java.
set -e
root=$(pwd)
t=$root/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
res=""
packages=""
for f in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$f" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    [ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar")
    [ -d "$d/res" ] && res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    # src/main/java holds this library's R.
    [ "$p" = androidx.lifecycle.viewmodel.savedstate ] || packages="$packages:$p"
done
packages=${packages#:}
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --custom-package "${packages%%:*}" --extra-packages "${packages#*:}" -F "$t/resources.ap_"
