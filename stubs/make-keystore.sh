#!/usr/bin/env bash
# Stand-in TLS material for PIG: makes (once) the self-signed PKCS12 keystore that the stand-in
# server presents and the program's JVM trusts (javax.net.ssl.trustStore). SAN = names in stubs/hosts.
# Usage: make-keystore.sh [output folder, default target/stubs]   (password: pig-stand-in)
# After changing stubs/hosts, delete the keystore (or mvn clean) so it is made again.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
out="${1:-$here/../target/stubs}"
store="$out/pig-stubs.p12"
[ -s "$store" ] && exit 0
mkdir -p "$out"
san=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$here/hosts")
tmp="$store.$$.tmp"
"${JAVA_HOME:+$JAVA_HOME/bin/}keytool" -genkeypair -noprompt -keystore "$tmp" -storetype PKCS12 \
  -storepass pig-stand-in -keypass pig-stand-in -alias pig-stand-in -keyalg RSA -keysize 2048 \
  -validity 3650 -dname "CN=PIG stand-in services" -ext "SAN=$san" >/dev/null 2>&1
mv -f "$tmp" "$store"
