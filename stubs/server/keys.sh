#!/usr/bin/env bash
# keys.sh <workdir>: makes <workdir>/keystore.p12 (the stand-in's TLS key, a certificate for every
# host of the hosts file beside this script, and 127.0.0.1) and <workdir>/truststore.jks (that
# certificate, for -Djavax.net.ssl.trustStore). Both passwords: changeit. Does nothing when both
# exist and the keystore is newer than the hosts file.
set -euo pipefail
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
work="${1:?usage: keys.sh <workdir>}"
mkdir -p "$work"
ks="$work/keystore.p12"
ts="$work/truststore.jks"
cer="$work/stub.cer"
hosts="$here/hosts"

if [ -f "$ks" ] && [ "$hosts" -nt "$ks" ]; then
    rm -f "$ks" "$ts" "$cer"      # a host was added: make a new certificate
fi
if [ ! -f "$ks" ]; then
    rm -f "$ts" "$cer"
    san="$(awk '!/^[[:space:]]*#/ && NF >= 2 { for (i = 2; i <= NF; i++) { if ($i ~ /^#/) break; printf "dns:%s,", $i } }' "$hosts")ip:127.0.0.1"
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
        -storetype PKCS12 -keystore "$ks.tmp" -storepass changeit -keypass changeit \
        -dname CN=localhost -ext "SAN=$san" >/dev/null 2>&1 || {
            rm -f "$ks.tmp"; echo "keys.sh: keytool -genkeypair failed" >&2; exit 1; }
    mv "$ks.tmp" "$ks"
fi
if [ ! -f "$ts" ]; then
    keytool -exportcert -alias stub -keystore "$ks" -storetype PKCS12 -storepass changeit \
        -rfc -file "$cer" >/dev/null 2>&1
    rm -f "$ts.tmp"
    keytool -importcert -noprompt -alias stub -file "$cer" -keystore "$ts.tmp" \
        -storetype JKS -storepass changeit >/dev/null 2>&1 || {
            rm -f "$ts.tmp"; echo "keys.sh: keytool -importcert failed" >&2; exit 1; }
    mv "$ts.tmp" "$ts"
fi
