#!/usr/bin/env bash
# run.sh <classpath> <workdir> [ip]: makes the keys (keys.sh) and <workdir>/hosts (the hosts file
# beside this script, pointed at ip, default 127.0.0.1), ends an earlier stand-in still holding
# ip:80/443, then runs stubserver.StubServer in the foreground (exec, so the caller's process is
# the server and ending it ends the server).
set -euo pipefail
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
cp="${1:?usage: run.sh <classpath> <workdir>}"
work="${2:?usage: run.sh <classpath> <workdir>}"
ip="${3:-127.0.0.1}"
mkdir -p "$work"
work="$(cd "$work" && pwd)"
pidfile="$work/stub.pid"

is_stub() {   # is this pid a running stand-in on $ip?
    [ -r "/proc/$1/cmdline" ] && tr '\0' ' ' < "/proc/$1/cmdline" | grep -q "stub\.ip=$ip .*stubserver\.StubServer"
}

port_pids() { # pids listening on local TCP port $1 of $ip
    if command -v ss >/dev/null 2>&1; then
        ss -ltnpH "src $ip:$1" 2>/dev/null | grep -o 'pid=[0-9]*' | cut -d= -f2 || true
    elif command -v fuser >/dev/null 2>&1; then
        fuser -n tcp "$1" 2>/dev/null | tr -s ' ' '\n' | grep -E '^[0-9]+$' || true
    elif command -v lsof >/dev/null 2>&1; then
        lsof -t -iTCP@"$ip":"$1" -sTCP:LISTEN 2>/dev/null || true
    fi
}

old=""
if [ -f "$pidfile" ]; then old="$(cat "$pidfile" 2>/dev/null || true)"; fi
for p in $old $(port_pids 80) $(port_pids 443); do
    if [ "$p" != "$$" ] && is_stub "$p"; then
        echo "[stub] ending earlier stand-in, pid $p"
        kill "$p" 2>/dev/null || true
        for _ in $(seq 1 50); do is_stub "$p" || break; sleep 0.1; done
        if is_stub "$p"; then kill -9 "$p" 2>/dev/null || true; sleep 0.2; fi
    fi
done
for port in 80 443; do
    others="$(port_pids "$port" | tr '\n' ' ')"
    if [ -n "${others// /}" ]; then
        echo "[stub] warning: port $port is held by pid(s) $others, not a stand-in; leaving them" >&2
    fi
done

bash "$here/keys.sh" "$work"
awk -v ip="$ip" '/^[0-9]/ { $1 = ip } { print }' "$here/hosts" > "$work/hosts"
echo $$ > "$pidfile"
exec java -cp "$cp" -Dstub.ip="$ip" -Dstub.data="$here/data.json" -Dstub.files="$here/files" stubserver.StubServer "$work"
