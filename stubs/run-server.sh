#!/usr/bin/env bash
# Stand-in backend for the app's servers: prepares (keys, truststore, hosts file, classes) and runs the stub server.
# Usage: run-server.sh prepare|serve OUT [IP]
set -euo pipefail
CMD=${1:-}; OUT=${2:-}; IP=${3:-127.0.0.1}
if [[ -z "$OUT" || ( "$CMD" != prepare && "$CMD" != serve ) ]]; then
  echo "usage: $0 prepare|serve OUT [IP]" >&2; exit 2
fi
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd)
PASS=changeit
q() { local o; o=$("$@" 2>&1) || { echo "$o" >&2; echo "run-server.sh: failed: $*" >&2; exit 1; }; }  # quiet unless it fails

if [[ ! -f "$OUT/stub.p12" ]]; then
  rm -f "$OUT/truststore.p12" "$OUT/stub.pem"
  q keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$OUT/stub.p12" -storepass $PASS -keypass $PASS -alias stub -dname CN=stub \
    -ext SAN=dns:localhost,dns:api.streamhost.example,dns:api.streambox.example,dns:api.tv-updates.example,ip:127.0.0.1
fi
if [[ ! -f "$OUT/truststore.p12" || ! -f "$OUT/stub.pem" ]]; then
  rm -f "$OUT/truststore.p12"
  q keytool -exportcert -rfc -keystore "$OUT/stub.p12" -storetype PKCS12 -storepass $PASS -alias stub -file "$OUT/stub.pem"
  q keytool -importcert -noprompt -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass $PASS -alias stub -file "$OUT/stub.pem"
fi
# unnamed.streamhost.example reaches the stub too, but its certificate does not name it.
HOSTS="127.0.0.1 localhost
$IP api.streamhost.example api.streambox.example api.tv-updates.example unnamed.streamhost.example"
[[ -f "$OUT/hosts" && "$(cat "$OUT/hosts")" == "$HOSTS" ]] || printf '%s\n' "$HOSTS" > "$OUT/hosts"
STAMP="$OUT/classes/.built"
if [[ ! -f "$STAMP" || -n "$(find "$ROOT/stubs/server" -name '*.java' -newer "$STAMP")" ]]; then
  rm -rf "$OUT/classes"; mkdir -p "$OUT/classes"
  javac --release 17 -nowarn -d "$OUT/classes" "$ROOT"/stubs/server/*.java
  touch "$STAMP"
fi

if [[ "$CMD" == serve ]]; then
  exec java -cp "$OUT/classes" StubServer --bind "$IP" --port 443 --keystore "$OUT/stub.p12" --password $PASS --data "$ROOT/stubs/data"
fi
