#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and makes R with Debian's aapt (see README).
set -euo pipefail
T=target
mkdir -p $T/aar-classes $T/aar $T/res-fixed $T/generated-sources/aapt $T/test-config/com/android/tools
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
[ -f $FRAMEWORK ] || { echo "prepare: $FRAMEWORK missing: apt-get install aapt android-framework-res" >&2; exit 1; }

fix_res() { python3 - "$1" "$2" <<'PY'
import os, re, sys, shutil
src, dst = sys.argv[1], sys.argv[2]
for root, _, files in os.walk(src):
    rel = os.path.relpath(root, src)
    os.makedirs(os.path.join(dst, rel), exist_ok=True)
    for f in files:
        p, q = os.path.join(root, f), os.path.join(dst, rel, f)
        if not f.endswith('.xml'):
            shutil.copyfile(p, q); continue
        t = open(p, encoding='utf-8').read()
        if os.path.basename(root).startswith('values'):
            t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<attr\b[^>]*\bname="android:[^"]*"[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), t)
            t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+)\s*</dimen>', r'<item name="\1" format="float" type="dimen">\2</item>', t)
        else:
            t = t.replace('"@id/', '"@+id/')
        open(q, 'w', encoding='utf-8').write(t)
PY
}

RES_ARGS=()
PKGS=()
# the unpacked classes are made anew whenever the set of AARs changes
SIG=$(find $T/aars -name '*.aar' | sort | md5sum | cut -d' ' -f1)
if [ "$(cat $T/aar-classes/.sig 2>/dev/null)" != "$SIG" ]; then
  rm -rf $T/aar-classes; mkdir -p $T/aar-classes; FRESH=1
else
  FRESH=0
fi
while IFS= read -r aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$(dirname "${aar#$T/aars/}" | tr / _)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -d "$dir/res" ] && fix_res "$dir/res" "$dir/res-fixed"
    touch "$dir/.done"
  fi
  if [ $FRESH = 1 ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -x META-INF/MANIFEST.MF -d $T/aar-classes 2>/dev/null || true
    done
  fi
  if [ -d "$dir/res-fixed" ]; then RES_ARGS+=(-S "$dir/res-fixed"); fi
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(python3 -c 'import re,sys; print(re.search(r"package=\"([^\"]+)\"", open(sys.argv[1]).read()).group(1))' "$dir/AndroidManifest.xml")")
  fi
done < <(find $T/aars -name '*.aar' | sort)

echo "$SIG" > $T/aar-classes/.sig
# a fresh class folder each build: the AARs' classes, and none left from sources no longer compiled
rm -rf $T/classes && cp -a $T/aar-classes $T/classes

rm -rf $T/res-fixed/app && mkdir -p $T/res-fixed/app
[ -d src/main/res ] && fix_res src/main/res $T/res-fixed/app
ASSETS=src/main/assets; mkdir -p $T/empty-assets; [ -d $ASSETS ] || ASSETS=$T/empty-assets
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx com.app.tgtg | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK -A $ASSETS \
  -J $T/generated-sources/aapt -F $T/resources.ap_ ${EXTRA:+--extra-packages $EXTRA} \
  -S $T/res-fixed/app "${RES_ARGS[@]}"

cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$ASSETS
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.app.tgtg
PROPS

# aapt v1 has no res/navigation: the graphs live in res/xml, and R.navigation names them there
python3 - $T/generated-sources/aapt/com/app/tgtg/R.java <<'PY'
import re, sys
p = sys.argv[1]; s = open(p).read()
m = re.search(r'public static final class xml \{(.*?)\n    \}', s, re.S)
names = re.findall(r'public static final int (\w*navigation\w*)=(0x[0-9a-f]+);', m.group(1)) if m else []
if names and 'class navigation' not in s:
    body = ''.join(f'        public static final int {n}={v};\n' for n, v in names)
    s = s.rstrip()[:-1] + '    public static final class navigation {\n' + body + '    }\n}\n'
    open(p, 'w').write(s)
PY
