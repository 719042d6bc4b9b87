#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AAR libraries onto the class path,
# makes R.java and resources.ap_ with Debian's aapt v1, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1 target=$2
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aar
# Libraries whose classes are needed but whose res/ are left out of aapt (old support library).
nores="support-compat-28.0.0 support-v4-28.0.0"

unpack() { # aar-file classes-dir
  local name; name=$(basename "$1" .aar)
  [ -d "$aars/$name" ] && return 0
  mkdir -p "$aars/$name" "$2"
  unzip -qo "$1" -d "$aars/$name"
  [ -f "$aars/$name/classes.jar" ] && { unzip -qo "$aars/$name/classes.jar" -d "$2"; }
  for jar in "$aars/$name"/libs/*.jar; do [ -f "$jar" ] && { unzip -qo "$jar" -d "$2"; }; done
  if [ -d "$aars/$name/res" ]; then # aapt v1 rewrites
    find "$aars/$name/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$aars/$name/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
  fi
  touch "$aars/$name/.unpacked"
}

for f in "$target"/aar-files/*.aar; do unpack "$f" "$target/classes"; done
for f in "$target"/aar-test-files/*.aar; do
  [ -f "$target/aar-files/$(basename "$f")" ] || unpack "$f" "$target/test-classes"
done

args=(-S "$base/src/main/res") pkgs=()
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar) dir=$aars/$(basename "$f" .aar)
  case " $nores " in *" $name "*) continue;; esac
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${args[@]}" ${extra:+--extra-packages "$extra"} -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
