#!/usr/bin/env bash
# Install the system tools the build needs (Debian/Ubuntu; run as root or with sudo available):
#   aapt (Android Asset Packaging Tool 1, Debian build) + android-framework-res (framework-res.apk
#   that aapt links against), unzip. Java 17 and Maven 3.8+ are expected to be present.
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
command -v python3 >/dev/null || need+=(python3)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  echo "[setup] installing: ${need[*]}"
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq "${need[@]}" >/dev/null
fi
command -v java >/dev/null || { echo "[setup] need a JDK 17+ (apt-get install openjdk-17-jdk-headless)" >&2; exit 1; }
command -v mvn  >/dev/null || { echo "[setup] need Maven 3.8+ (apt-get install maven)" >&2; exit 1; }
echo "[setup] ok: $(aapt version), $(java -version 2>&1 | head -1), $(mvn -v 2>/dev/null | head -1 | sed 's/\x1b\[[0-9;]*m//g')"
