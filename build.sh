#!/usr/bin/env bash
# One command from a clean clone: installs Debian's aapt and framework-res.apk (and unzip) when
# missing, then builds and runs the Robolectric tests. Extra arguments go to Maven
# (default: verify), e.g. ./build.sh -q verify
set -euo pipefail
cd "$(dirname "$0")"

need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  sudo=
  [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -qq
  $sudo env DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends "${need[@]}"
fi

[ $# -gt 0 ] || set -- verify
exec mvn -B "$@"
