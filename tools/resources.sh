#!/bin/bash
# Unzips the .aar libraries that maven-dependency-plugin copied under target/, puts their classes on the
# class path, and runs Debian's aapt over the app's res and the libraries' res: it writes R.java for the
# app (uk.co.valroro.omd) and for each library package, and target/resources.ap_ for Robolectric.
# With the argument "test" it only unzips the test-scope .aar libraries into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

unzip_classes() { # unzipped aar, destination
  [ -f "$1/classes.jar" ] && unzip -qqo "$1/classes.jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$2"
  for j in "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$2"; done
  return 0
}

unpack() { # folder of copied aars, destination of classes
  local f x j
  for f in "$1"/*/*.aar; do
    x=${f%.aar}
    mkdir -p "$2"
    [ "$f" -nt "$x" ] && rm -rf "$x"  # a library whose version changed is unzipped afresh
    if [ -d "$x" ]; then
      unzip_classes "$x" "$2"
      continue
    fi
    mkdir -p "$x"
    unzip -qo "$f" -d "$x"
    unzip_classes "$x" "$2"
    if [ -d "$x/res" ]; then
      # what aapt 1 with the API 29 framework res can't read in newer library values
      find "$x/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
        -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' \
        -e 's#android:lStar#android_lStar#g'
      find "$x/res" -name '*.xml' -path '*layout*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
  done
  return 0
}

if [ "${1:-}" = test ]; then
  [ -d $T/test-aars ] && unpack $T/test-aars $T/test-classes
  exit 0
fi

# target/classes starts empty each build, so no class of an earlier build can stand in for a missing one
rm -rf $T/classes
mkdir -p $T/classes $T/generated-sources/r
[ -d $T/aars ] && unpack $T/aars $T/classes

args=()
packages=()
for x in $T/aars/*/*/; do
  x=${x%/}
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    args+=(-S "$x/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -J $T/generated-sources/r -F $T/resources.ap_
