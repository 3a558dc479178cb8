#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml). Inputs: the AARs that
# maven-dependency-plugin:copy-dependencies put in target/aar-files/<scope>/.
#  1. unpacks every AAR into target/aar/<groupId.artifactId>/
#  2. copies the classes of compile-scope AARs into target/classes and of test-scope
#     AARs into target/test-classes (Maven puts no AAR on a class path; target/classes
#     is on every class path: kotlinc's, javac's, surefire's)
#  3. links src/main/res + every AAR's res/ with Debian's aapt (v1) against
#     framework-res.apk, writing
#        target/generated-sources/r/**/R.java  (app package + one R per AAR package)
#        target/resources.ap_                  (resources.arsc + binary XML + manifest: what Robolectric loads)
#        target/R.txt                          (symbol list)
#
# usage: android-resources.sh <basedir> <builddir> <framework-res.apk>
set -euo pipefail
base=$1
out=$2
framework=$3

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || {
    echo "$tool not found: run 'apt-get install -y aapt android-framework-res unzip' (./build.sh does)" >&2
    exit 1
  }
done
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

unpacked=$out/aar
rm -rf "$unpacked"
mkdir -p "$unpacked" "$out/classes" "$out/test-classes"

res_args=(-S "$base/src/main/res")   # aapt v1: the first -S wins, so the app comes first
# stand-ins' own resources (stubs/res) come right after the app's; stubs/r-packages.txt names the
# stand-in packages that get an R of their own (one a line)
[ -d "$base/stubs/res" ] && res_args+=(-S "$base/stubs/res")
pkgs=()
shopt -s nullglob
for scope_dir in "$out"/aar-files/*/; do
  scope=$(basename "$scope_dir")
  for aar in "$scope_dir"*.aar; do
    name=$(basename "$aar" .aar)
    d=$unpacked/$name
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    if [ "$scope" = test ]; then classes_out=$out/test-classes; else classes_out=$out/classes; fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$classes_out"
    done
    [ "$scope" = test ] && continue      # test-only AARs (androidx.test:monitor ...): classes only
    # an R class for the AAR's package, as AGP makes one: when the AAR's R.txt lists symbols
    # (its classes then refer to <package>.R; older AARs' R.txt also lists their dependencies' resources)
    if [ -s "$d/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] || { echo "no package attribute in $d/AndroidManifest.xml" >&2; exit 1; }
      case " ${pkgs[*]-} " in *" $pkg "*) ;; *) pkgs+=("$pkg") ;; esac
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # AGP-written values that aapt v1 rejects:
      #   <id name="x"/>                                -> <item type="id" name="x"/>
      #   <attr format="float" name="android:alpha"/>   -> <attr name="android:alpha"/>  (in a declare-styleable;
      #                                                    aapt v1 reads the format as a redefinition)
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"/>#<attr name="\1"/>#g' {} +
      res_args+=(-S "$d/res")
    fi
  done
done
rm -f "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"
[ -d "$unpacked" ] && [ -n "$(ls -A "$unpacked")" ] || { echo "no AARs in $out/aar-files" >&2; exit 1; }

# aapt v1 can't resolve a forward reference '@id/x' to an id that is only created later by
# '@+id/x' (aapt2 can; material's layouts rely on it): declare every id used anywhere up front.
ids=$out/aapt1-ids
mkdir -p "$ids/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  { grep -rhoE '@\+?id/[A-Za-z0-9_.]+' --include='*.xml' "$base/src/main/res" "$unpacked"/*/res 2>/dev/null || true; } \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/values/ids.xml"
res_args+=(-S "$ids")

# Type ids. src/main/res/values/public.xml pins the ids that hand-written R classes hard-code
# (e.g. attr 0x7f03...., layout 0x7f0b...., string 0x7f11....). aapt v1 aborts with
# "First type is not attr!" unless type id 0x01 is attr or unused, and puts every type that
# public.xml doesn't pin into the lowest free type id, i.e. 0x01. So: pin every other type too.
# Pass 1 (symbols only, without the app's <public> files) lists the types; each type that the
# app doesn't pin gets one of its resources pinned at entry 0 of a free type id (0x01 only for attr).
pass1=$out/aapt1-pass1
rm -rf "$pass1"
mkdir -p "$pass1"
cp -r "$base/src/main/res" "$pass1/res"
{ grep -l '<public ' "$pass1"/res/values*/*.xml 2>/dev/null || true; } | xargs -r rm -f
aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$pass1/res" "${res_args[@]:2}" -J "$pass1" --output-text-symbols "$pass1"
[ -s "$pass1/R.txt" ] || { echo "aapt pass 1 wrote no $pass1/R.txt" >&2; exit 1; }
declare -A type_id=()      # type -> 2-hex-digit type id pinned by the app
used=" "
while read -r t i; do type_id[$t]=$i; used+="$i "; done < <(
  cat "$base"/src/main/res/values*/*.xml 2>/dev/null | grep -oE '<public [^>]*>' | while read -r el; do
    t=$(sed -nE 's/.*type="([^"]+)".*/\1/p' <<<"$el")
    i=$(sed -nE 's/.*id="0x7f([0-9a-fA-F]{2}).*/\1/p' <<<"$el" | tr 'A-F' 'a-f')
    [ -n "$t" ] && [ -n "$i" ] && echo "$t $i"
  done | sort -u)
pins=$ids/values/public-type-pins.xml
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  next=2
  while read -r t name; do
    [ -n "${type_id[$t]-}" ] && continue
    if [ "$t" = attr ] && [[ "$used" != *" 01 "* ]]; then
      i=01
    else
      while i=$(printf '%02x' "$next"); [[ "$used" == *" $i "* ]]; do next=$((next + 1)); done
    fi
    used+="$i "
    echo "    <public type=\"$t\" name=\"$name\" id=\"0x7f${i}0000\"/>"
  done < <(awk '$1 == "int" && $2 != "styleable" && !seen[$2]++ { print $2, $3 }' "$pass1/R.txt" | sort)
  echo '</resources>'
} > "$pins"

gen=$out/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
pkgs+=(com.brararel.factorypush)   # the app's own second package, with R like the app's
[ -f "$base/stubs/r-packages.txt" ] && while read -r p; do [ -n "$p" ] && pkgs+=("$p"); done < "$base/stubs/r-packages.txt"
extra=$(IFS=:; echo "${pkgs[*]}")

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")   # packaged as they are (mp3 uncompressed)

set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  --output-text-symbols "$out" \
  ${assets[@]+"${assets[@]}"} \
  -F "$out/resources.ap_"
{ set +x; } 2>/dev/null

# BuildConfig of the app package, as AGP makes one, with the fields the code reads
cat > "$gen/com/draroria/earnmore/BuildConfig.java" <<'JAVA'
package com.draroria.earnmore;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.draroria.earnmore";
    // the account type this build reports to the server ("accountType" of every request's headers)
    public static final String accountType = "0";
}
JAVA

# aapt v1 puts a long javadoc comment on every styleable field: ~2 MB per R.java, 90% comments.
# Strip them so that kotlinc and javac don't have to read them.
find "$gen" -name R.java -exec perl -0777 -pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +
