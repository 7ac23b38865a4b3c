#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): what Android's Gradle plugin would do for the AARs.
# Unzips each AAR that Maven copied, puts its classes.jar (and libs/*.jar) into the class output
# folder, compiles every AAR's res/ and the app's res/ with aapt2 and links them against the
# framework into R.java (app package plus each library package that has resources) and the
# resource package that Robolectric loads (target/app-resources.ap_).
# Usage: android-resources.sh ANDROID_DIR CLASSES_DIR R_SRC_DIR FRAMEWORK_APK APP_PACKAGE
set -euo pipefail
android="$1"; classes="$2"; rsrc="$3"; framework="$4"; package="$5"
root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$android/aar" "$android/flat" "$android/r-java" "$classes" "$rsrc"

libs=()
packages=()
for aar in "$android"/aar-files/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$android/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$android/flat/$name.zip"
    fi
    touch "$dir/.done"
  fi
  [ -f "$android/flat/$name.zip" ] && libs+=(-R "$android/flat/$name.zip")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

app=()
if [ -d "$root/src/main/res" ]; then
  rm -f "$android/flat/app.zip"
  aapt2 compile --dir "$root/src/main/res" -o "$android/flat/app.zip"
  app=(-R "$android/flat/app.zip")
fi
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

extra="$(IFS=:; echo "${packages[*]}")"
rm -rf "$android/r-java"; mkdir -p "$android/r-java"
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${libs[@]}" "${app[@]}" "${assets[@]}" --java "$android/r-java" \
  ${extra:+--extra-packages "$extra"} -o "$(dirname "$android")/app-resources.ap_"

# Copy only the R files that changed, so that an unchanged build recompiles nothing.
(cd "$android/r-java" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$android/r-java/$f" "$rsrc/$f"; then
    mkdir -p "$(dirname "$rsrc/$f")"; cp "$android/r-java/$f" "$rsrc/$f"
  fi
done
