#!/usr/bin/env bash
# Stops the stand-in Parse backend for tests that start.sh started: parse-server, then the private
# PostgreSQL cluster. Data (database, files) stays in RUN_DIR; delete that folder for a clean slate.
set -uo pipefail

RUN_DIR="${RUN_DIR:-/tmp/ralvotra-parse}"
PGDATA="$RUN_DIR/pg"
PIDFILE="$RUN_DIR/parse-server.pid"

# A process counts as alive if it exists and is not a zombie (kill -0 succeeds on zombies).
alive() {
  local state
  state="$(sed -n 's/^.*) \(.\).*/\1/p' "/proc/${1:-none}/stat" 2>/dev/null)"
  [ -n "$state" ] && [ "$state" != Z ] && [ "$state" != X ]
}

if [ -f "$PIDFILE" ]; then
  pid="$(cat "$PIDFILE")"
  if alive "$pid" && grep -q index.js "/proc/$pid/cmdline" 2>/dev/null; then
    echo "[parse-server stub] stopping parse-server ($pid)"
    kill "$pid"
    for _ in $(seq 1 50); do alive "$pid" || break; sleep 0.2; done
    alive "$pid" && kill -9 "$pid"
  fi
  rm -f "$PIDFILE"
fi

pg_pid="$(head -n 1 "$PGDATA/postmaster.pid" 2>/dev/null || true)"
if alive "$pg_pid"; then
  echo "[parse-server stub] stopping PostgreSQL ($pg_pid)"
  (cd / && runuser -u postgres -- /usr/lib/postgresql/15/bin/pg_ctl -D "$PGDATA" -m fast -w stop >/dev/null)
fi
exit 0
