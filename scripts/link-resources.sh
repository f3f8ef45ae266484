#!/usr/bin/env bash
# Links the app's resources with each library's, writes R for every package that has
# resources, and puts the unpacked AAR classes on the class paths. Called by the pom.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_dirs=(-S "$base/src/main/res")
packages="androidx.media:com.karumi.dexter:com.limurse.iap"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$aars/$name/"
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  # aapt 1 refuses <id name="x"/> in values files
  for values in "$dir"res/values/values.xml; do
    [ -f "$values" ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$values"
  done
  dest="$target/classes"
  [ "$name" = monitor ] && dest="$target/test-classes"
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && jar xf "$jar" && rm -rf META-INF)
  done
  if [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ]; then
    res_dirs+=(-S "${dir}res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)
    # androidx.cardview.R is a file of the project's own, with fixed ids
    [ "$package" != androidx.cardview ] && packages="$packages:$package"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_dirs[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=grant.grid.maker.drawing
PROPS
