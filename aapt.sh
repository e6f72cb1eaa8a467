# Unpacks the AARs given as arguments into target/classes and makes R with Debian's aapt.
set -e
rm -rf target/aar target/gen; mkdir -p target/aar target/classes target/gen
S=; P=
for a; do
  d=target/aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d target/classes; done
  if [ -d "$d/res" ]; then S="$S -S $d/res"; grep -rl '<id ' "$d/res" | xargs -r sed -i 's/<id /<item type="id" /g'; fi
  [ ! -s "$d/R.txt" ] || P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/r.apk --extra-packages "${P#:}"
javac -nowarn -d target/classes $(find target/gen -name '*.java')
