#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs Maven resolved, runs Debian's aapt over the app's res and theirs, writes R for the
# app and for each library package, and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

aars=$(tr ':' '\n' < $T/aars.txt | grep . || true)
test_aars=$(tr ':' '\n' < $T/test-aars.txt 2>/dev/null | grep . || true)

sum=$( { cat "$0" $T/aars.txt $T/test-aars.txt src/main/AndroidManifest.xml;
         find src/main/res $(ls -d src/main/assets 2>/dev/null) -type f | sort | xargs -r cat; } | md5sum | cut -d' ' -f1)
if [ -f $T/android.sum ] && [ "$(cat $T/android.sum)" = "$sum" ] && [ -d $T/classes/androidx ]; then
    exit 0
fi

rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r

unpack () { # aar, classes dir
    local dir=$T/aars/$(basename "$1" .aar)
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || unzip -qq -o "$jar" -d "$2"
    done
    # aapt 1 reads the res of AARs written for aapt2 once these are rewritten
    if [ -d "$dir/res" ]; then
        rm -rf "$dir"/res/*-v3[0-9]* "$dir"/res/*-v[4-9][0-9]*
        find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
            -e 's#"@id/#"@+id/#g' \
            -e 's#<dimen name="([^"]*)">([0-9.]+)%</dimen>#<item type="dimen" format="fraction" name="\1">\2%</item>#g'
    fi
    echo "$dir"
}

res_args=(-S src/main/res)
lib_dirs=()
for aar in $aars; do
    dir=$(unpack "$aar" $T/classes)
    lib_dirs+=("$dir")
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
for aar in $test_aars; do
    unpack "$aar" $T/test-classes >/dev/null
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${res_args[@]}" "${asset_args[@]}" -J $T/generated-sources/r --output-text-symbols $T -F $T/resources.ap_

# R of each library package, with the merged values
for dir in "${lib_dirs[@]}"; do
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] || continue
    out=$T/generated-sources/r/${pkg//.//}/R.java
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$pkg" '
        FNR == NR { key = $2 " " $3; line[key] = $0; next }
        { key = $2 " " $3; if (key in line && !(key in seen)) { seen[key] = 1; n[$2]++; rows[$2, n[$2]] = line[key]; if (!($2 in order)) { order[$2] = ++types; tname[types] = $2 } } }
        END {
            print "package " pkg ";\n\npublic final class R {"
            for (t = 1; t <= types; t++) {
                ty = tname[t]; print "    public static final class " ty " {"
                for (i = 1; i <= n[ty]; i++) {
                    split(rows[ty, i], f, " "); v = rows[ty, i]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
                    print "        public static final " f[1] " " f[3] " = " v ";"
                }
                print "    }"
            }
            print "}"
        }' $T/R.txt "$dir/R.txt" > "$out"
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dalvilia.aispoken
PROPS
echo "$sum" > $T/android.sum
