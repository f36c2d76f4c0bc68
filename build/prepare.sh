#!/bin/bash
# Android build steps that Maven has no plug-in for (run by maven-antrun-plugin in generate-sources):
# unpack the AARs listed by dependency:build-classpath, merge the library manifests into the app's,
# run aapt once for the app's and the libraries' R classes and the resource APK, and write the
# test_config.properties through which Robolectric finds them.
set -e
T=${1:-$PWD/target}
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
main=$(tr ':' ' ' < "$T/aar-main.txt")
test=$(tr ':' ' ' < "$T/aar-test.txt")
unpack() { # aar, class output
  d="$T/aar/$(basename "$1" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$1" -d "$d"; }
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
  return 0
}
res=(); manifests=(); pkgs=()
for a in $main; do
  unpack "$a" "$T/classes"
  d="$T/aar/$(basename "$a" .aar)"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  manifests+=("$d/AndroidManifest.xml")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for a in $test; do
  case " $main " in *" $a "*) ;; *) unpack "$a" "$T/test-classes";; esac
done
java build/ManifestMerge.java "$T/AndroidManifest.xml" src/main/AndroidManifest.xml "${manifests[@]}"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$T/AndroidManifest.xml" -S src/main/res "${res[@]}" -A "$T/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"
# the app keeps its own Manifest class
rm -f "$T/generated-sources/r/com/PelvaVan/stockcontroller/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.PelvaVan.stockcontroller
P
