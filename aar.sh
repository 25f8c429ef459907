# The build calls this with the aars: unpacks them, then aapt makes R and target/r.apk.
set -e
mkdir -p target/r target/classes
res=""
packages=""
for aar in "$@"; do
    name=$(basename "$aar")
    rm -rf "target/$name"
    unzip -qo "$aar" -d "target/$name"
    if [ -f "target/$name/classes.jar" ]; then unzip -qo "target/$name/classes.jar" -d target/classes; fi
    if [ -s "target/$name/R.txt" ]; then
        res="$res -S target/$name/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/$name/AndroidManifest.xml")"
    fi
done
aapt p -fm --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    -J target/r -F target/r.apk --extra-packages "$(echo "$packages" | cut -c2-)"
