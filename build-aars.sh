#!/usr/bin/env bash
# Run by Maven before compiling: unpacks each AAR listed in target/aars.txt, puts its classes where the
# compile and test classpaths see them (target/classes), and builds the resources (target/resources.ap_)
# and the R classes of the app and of every library with Debian's aapt.
set -e
rm -rf target/aar target/gen && mkdir -p target/aar target/gen target/classes
res=(-S src/main/res) pkgs=
for aar in $(tr ':' ' ' < target/aars.txt); do
  d=target/aar/$(basename "$aar" .aar) && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$jar" ] || unzip -qo "$jar" -d target/classes; done
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  [ ! -s "$d/R.txt" ] || pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -J target/gen \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -F target/resources.ap_
javac -nowarn -d target/classes $(find target/gen -name '*.java')
