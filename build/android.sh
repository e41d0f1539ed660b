#!/usr/bin/env bash
# Android steps of the Maven build (no Android SDK or Gradle here):
#   clean    drop what an earlier run unpacked or generated
#   prepare  unpack the AARs' classes, link the resources with Debian's aapt2, write the R classes,
#            and gather the sources that are in the build (all but build/not-yet-built.txt)
#   test     unpack the test AARs and write Robolectric's test_config.properties
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
a=$t/android
framework=/usr/share/android-framework-res/framework-res.apk

# unzip exits 1 on warnings only
unpack() { unzip -qo "$1" -d "$2" || [ $? -eq 1 ]; }

# Writes R.java for package $1 from the linked R.txt ($2), keeping only the symbols named in $3 when given.
write_r() {
  local pkg=$1 symbols=$2 filter=${3:-} dir
  dir=$t/generated-sources/r/${pkg//.//}
  mkdir -p "$dir"
  awk -v pkg="$pkg" -v filtered="${filter:+1}" '
    FNR == NR && filtered { keep[$2 " " $3] = 1; next }
    !filtered || ($2 " " $3) in keep {
      type = $2; name = $3; value = $0
      sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
      if (!(type in seen)) { seen[type] = 1; order[++types] = type }
      if ($1 == "int[]") { gsub(/[{}]/, "", value); line = "public static final int[] " name " = { " value " };" }
      else line = "public static final int " name " = " value ";"
      body[type] = body[type] "    " line "\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= types; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
      print "}"
    }' ${filter:+"$filter"} "$symbols" > "$dir/R.java"
}

case "${1:-}" in
clean)
  rm -rf "$a" "$t/classes" "$t/test-classes" "$t/app-sources" "$t/generated-sources/r"
  ;;
prepare)
  mkdir -p "$a/lib" "$a/res" "$t/classes" "$t/generated-sources/r"
  rm -f "$a"/symbols-*.txt
  links=()
  for aar in "$a"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    lib=$a/lib/$name
    unpack "$aar" "$lib"
    if [ -f "$lib/classes.jar" ]; then unpack "$lib/classes.jar" "$t/classes"; fi
    for jar in "$lib"/libs/*.jar; do if [ -f "$jar" ]; then unpack "$jar" "$t/classes"; fi; done
    if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
      aapt2 compile --dir "$lib/res" -o "$a/res/$name.zip"
      links+=(-R "$a/res/$name.zip")
    fi
  done
  aapt2 compile --dir "$root/src/main/res" -o "$a/app.zip"
  assets=()
  [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
  # ids the code names as numbers keep their values: build/stable-ids.txt pins them
  stable=()
  [ -f "$root/build/stable-ids.txt" ] && stable=(--stable-ids "$root/build/stable-ids.txt")
  aapt2 link -o "$a/resources.ap_" -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
    --auto-add-overlay "${links[@]}" -R "$a/app.zip" "${assets[@]}" "${stable[@]}" --output-text-symbols "$a/R.txt"
  # names the code reads that aapt2 does not generate (one-letter styleable indices), each the
  # value of a generated symbol: build/r-aliases.txt lines "type alias symbol"
  if [ -f "$root/build/r-aliases.txt" ]; then
    awk 'FNR == NR { if ($0 !~ /^#/ && NF == 3) alias[$1 " " $3] = alias[$1 " " $3] " " $2; next }
         ($2 " " $3) in alias { n = split(alias[$2 " " $3], names, " ")
           for (i = 1; i <= n; i++) print $1, $2, names[i], $4 }' \
      "$root/build/r-aliases.txt" "$a/R.txt" > "$a/R-aliases.txt"
    cat "$a/R-aliases.txt" >> "$a/R.txt"
  fi
  write_r com.allanex "$a/R.txt"
  # one R per library package, with the library's own symbols and the app's final ids
  for lib in "$a"/lib/*/; do
    [ -s "$lib/R.txt" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$lib/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    cat "$lib/R.txt" >> "$a/symbols-$pkg.txt"
  done
  for symbols in "$a"/symbols-*.txt; do
    [ -f "$symbols" ] || continue
    pkg=$(basename "$symbols" .txt); pkg=${pkg#symbols-}
    write_r "$pkg" "$a/R.txt" "$symbols"
  done
  # the sources in the build: src/main/java and stubs/, less the files and folders the list names
  rm -rf "$t/app-sources"; mkdir -p "$t/app-sources"
  cd "$root"
  roots=(src/main/java); [ -d stubs ] && roots+=(stubs)
  find "${roots[@]}" -type f \( -name '*.kt' -o -name '*.java' \) | sort |
    awk 'FNR == NR { sub(/#.*/, ""); gsub(/[ \t]+$/, ""); if ($0 != "") out[++n] = $0; next }
         { for (i = 1; i <= n; i++) if ($0 == out[i] || (out[i] ~ /\/$/ && index($0, out[i]) == 1)) next; print }' \
      build/not-yet-built.txt - |
    tar -cf - -T - --transform 's,^src/main/java/,,;s,^stubs/,,' | tar -xf - -C "$t/app-sources"
  ;;
test)
  mkdir -p "$t/test-classes/com/android/tools" "$a/test-lib"
  for aar in "$a"/test-aar/*.aar; do
    name=$(basename "$aar" .aar)
    [ -f "$a/aar/$name.aar" ] && continue
    unpack "$aar" "$a/test-lib/$name"
    if [ -f "$a/test-lib/$name/classes.jar" ]; then unpack "$a/test-lib/$name/classes.jar" "$t/test-classes"; fi
  done
  cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$a/resources.ap_
android_custom_package=com.allanex
PROPS
  ;;
*)
  echo "usage: $0 clean|prepare|test" >&2; exit 2
  ;;
esac
