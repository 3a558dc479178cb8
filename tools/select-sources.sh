#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml): copies the source tree into the
# folder that is compiled, less the files named in the exclusion list (one path a line, relative
# to the source tree; '#' starts a comment). With the list "none" (mvn -Pall) every file is copied.
# usage: select-sources.sh <src/main/java> <target/built-src> <exclusion list|none>
set -euo pipefail
src=$1
out=$2
list=$3
rm -rf "$out"
mkdir -p "$out"
cp -r "$src"/. "$out"/
[ "$list" = none ] && exit 0
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$list" | while read -r f; do
  [ -n "$f" ] || continue
  [ -e "$src/$f" ] || { echo "excluded-sources.txt names $f, which is not in $src" >&2; exit 1; }
  rm -f "$out/$f"
done
