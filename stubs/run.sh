#!/usr/bin/env bash
# Starts PIG with stand-ins (stand-ins, not the real services): builds, makes the stand-in
# keystore, starts the stand-in server (its own process, shared by every program on this machine)
# if nothing listens on port 443 yet, then runs the program through the stand-in launcher.
#   bash stubs/run.sh [program arguments]
#   PIG_HOME=/tmp/p2 bash stubs/run.sh     # a second program side by side, with its own home
# PIG_SKIP_BUILD=1 reuses the last build; PIG_MVN_FLAGS adds Maven flags (e.g. -o);
# PIG_STUB_PLACE picks the place (world.json id) when the server starts here.
# Stop the server with: kill "$(cat target/stubs/server.pid)"
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
cd "$root"
out="$root/target/stubs"
store="$out/pig-stubs.p12"
cpfile="$out/classpath.txt"
export PIG_FIREBASE_API_KEY="${PIG_FIREBASE_API_KEY:-pig-stand-in-key}"
export PIG_FIREBASE_DATABASE_URL="${PIG_FIREBASE_DATABASE_URL:-https://rtdb.pig-stand-in.test}"

if [ "${PIG_SKIP_BUILD:-}" != 1 ] || [ ! -s "$cpfile" ]; then
  mvn -B -q ${PIG_MVN_FLAGS:-} test-compile
  mvn -B -q ${PIG_MVN_FLAGS:-} dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$cpfile"
fi
bash "$root/stubs/make-keystore.sh" "$out"
cp="$root/target/test-classes:$root/target/classes:$(cat "$cpfile")"

listening() { (exec 3<>/dev/tcp/localhost/443) 2>/dev/null; }
if ! listening; then
  echo "Starting the stand-in server (log: $out/server.log)"
  $(command -v setsid || true) nohup java -Djava.awt.headless=true -Dpig.stubs.keyStore="$store" \
    -cp "$cp" com.galderix.pig.stubs.StandInServerKt >"$out/server.log" 2>&1 </dev/null &
  echo $! >"$out/server.pid"
  for _ in $(seq 100); do listening && break; sleep 0.2; done
  listening || { echo "The stand-in server did not start:" >&2; cat "$out/server.log" >&2; exit 1; }
fi

home_flags=()
sound="$root/target/stub-sound"
if [ -n "${PIG_HOME:-}" ]; then
  mkdir -p "$PIG_HOME"
  home="$(cd "$PIG_HOME" && pwd)"
  home_flags=(-Duser.home="$home" -Djava.util.prefs.userRoot="$home/.java-prefs")
  sound="$home/stub-sound"
fi
mkdir -p "$sound"
exec java "${home_flags[@]}" -Dpig.stubs.soundDir="$sound" \
  -Djdk.net.hosts.file="$root/stubs/hosts" \
  -Djavax.net.ssl.trustStore="$store" -Djavax.net.ssl.trustStorePassword=pig-stand-in -Djavax.net.ssl.trustStoreType=PKCS12 \
  -cp "$cp" com.galderix.pig.stubs.StandInMainKt "$@"
