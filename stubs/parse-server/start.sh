#!/usr/bin/env bash
# Installs and starts the stand-in Parse backend for the app's tests (not for production):
# a private PostgreSQL 15 + PostGIS cluster on 127.0.0.1:5433 and parse-server on
# http://127.0.0.1:1337/parse (appId "ralvotra", clientKey "ralvotra-client").
# Idempotent: whatever is already installed or running is left as it is. Run as root.
# Stop with stop.sh. Environment: RUN_DIR (default /tmp/ralvotra-parse: database, files, logs),
# MAIL_DIR (default /tmp/ralvotra-mail: one JSON file per mail sent), PUSH_DIR (default
# /tmp/ralvotra-push: one JSON file per push sent).
set -euo pipefail

DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
export RUN_DIR="${RUN_DIR:-/tmp/ralvotra-parse}"
export MAIL_DIR="${MAIL_DIR:-/tmp/ralvotra-mail}"
export PUSH_DIR="${PUSH_DIR:-/tmp/ralvotra-push}"
export PG_PORT="${PG_PORT:-5433}"
PARSE_PORT=1337
PG_BIN=/usr/lib/postgresql/15/bin
PGDATA="$RUN_DIR/pg"
HEALTH_URL="http://127.0.0.1:$PARSE_PORT/parse/health"

log() { echo "[parse-server stub] $*"; }

# A process counts as alive if it exists and is not a zombie (kill -0 succeeds on zombies).
alive() {
  local state
  state="$(sed -n 's/^.*) \(.\).*/\1/p' "/proc/${1:-none}/stat" 2>/dev/null)"
  [ -n "$state" ] && [ "$state" != Z ] && [ "$state" != X ]
}

healthy() { curl -fsS --max-time 2 "$HEALTH_URL" 2>/dev/null | grep -q '"ok"'; }

# 1. Debian packages (PostgreSQL 15, PostGIS 3, curl), only those missing.
missing=()
[ -x "$PG_BIN/initdb" ] || missing+=(postgresql)
[ -f /usr/share/postgresql/15/extension/postgis.control ] || missing+=(postgresql-15-postgis-3)
command -v curl >/dev/null || missing+=(curl)
if [ ${#missing[@]} -gt 0 ]; then
  log "installing ${missing[*]}"
  export DEBIAN_FRONTEND=noninteractive
  apt_get() { apt-get -o DPkg::Lock::Timeout=600 "$@"; }
  apt_get install -y -q "${missing[@]}" >/dev/null \
    || { apt_get update -q >/dev/null && apt_get install -y -q "${missing[@]}" >/dev/null; }
fi

# 2. Node packages.
if [ ! -f "$DIR/node_modules/parse-server/package.json" ]; then
  log "npm ci"
  (cd "$DIR" && npm ci --no-audit --no-fund --loglevel=error)
fi

# 3. Private PostgreSQL cluster, owned by user postgres, listening on 127.0.0.1 only.
mkdir -p "$RUN_DIR" "$MAIL_DIR" "$PUSH_DIR"
chmod 755 "$RUN_DIR"
as_pg() { (cd / && runuser -u postgres -- "$@"); }
if [ ! -f "$PGDATA/PG_VERSION" ]; then
  log "creating PostgreSQL cluster in $PGDATA"
  rm -rf "$PGDATA"
  mkdir -p "$PGDATA"
  chown postgres:postgres "$PGDATA"
  chmod 700 "$PGDATA"
  as_pg "$PG_BIN/initdb" -D "$PGDATA" -U postgres -E UTF8 --locale=C.UTF-8 \
    --auth-local=trust --auth-host=scram-sha-256 >/dev/null
  cat >> "$PGDATA/postgresql.conf" <<EOF
# stand-in backend for tests
listen_addresses = '127.0.0.1'
port = $PG_PORT
unix_socket_directories = '$PGDATA'
fsync = off
synchronous_commit = off
full_page_writes = off
EOF
fi
pg_ready() { as_pg "$PG_BIN/pg_isready" -q -h "$PGDATA" -p "$PG_PORT"; }
if ! pg_ready; then
  pg_pid="$(head -n 1 "$PGDATA/postmaster.pid" 2>/dev/null || true)"
  if alive "$pg_pid"; then
    log "waiting for PostgreSQL ($pg_pid)"
  else
    # left behind by a killed server (postgres itself trips over them while the PID is a zombie)
    rm -f "$PGDATA/postmaster.pid" "$PGDATA/.s.PGSQL.$PG_PORT" "$PGDATA/.s.PGSQL.$PG_PORT.lock"
    log "starting PostgreSQL on 127.0.0.1:$PG_PORT"
    as_pg "$PG_BIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/postgres.log" -w -t 60 start >/dev/null
  fi
  for _ in $(seq 1 120); do pg_ready && break; sleep 0.5; done
  pg_ready || { log "PostgreSQL did not start; see $PGDATA/postgres.log"; exit 1; }
fi
psql_pg() { as_pg psql -h "$PGDATA" -p "$PG_PORT" -U postgres -v ON_ERROR_STOP=1 -qtA "$@"; }
if [ "$(psql_pg -d postgres -c "SELECT 1 FROM pg_database WHERE datname = 'ralvotra'")" != 1 ]; then
  log "creating database ralvotra with PostGIS"
  psql_pg -d postgres -c "DO \$\$ BEGIN
      IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'ralvotra') THEN
        CREATE ROLE ralvotra LOGIN PASSWORD 'ralvotra';
      END IF; END \$\$;"
  psql_pg -d postgres -c "CREATE DATABASE ralvotra OWNER ralvotra"
fi
psql_pg -d ralvotra -c "SET client_min_messages = warning; CREATE EXTENSION IF NOT EXISTS postgis"

# 4. parse-server, in the background, logging to $RUN_DIR/parse-server.log.
if healthy; then
  log "already running at http://127.0.0.1:$PARSE_PORT/parse"
  exit 0
fi
export PIDFILE="$RUN_DIR/parse-server.pid"
if [ -f "$PIDFILE" ] && alive "$(cat "$PIDFILE")" \
   && grep -q index.js "/proc/$(cat "$PIDFILE")/cmdline" 2>/dev/null; then
  log "parse-server process $(cat "$PIDFILE") exists; waiting for it"
else
  log "starting parse-server"
  rm -f "$PIDFILE"
  (cd "$DIR" && setsid -f node index.js >>"$RUN_DIR/parse-server.log" 2>&1 </dev/null)
fi
for _ in $(seq 1 120); do
  if healthy; then
    log "running at http://127.0.0.1:$PARSE_PORT/parse (log: $RUN_DIR/parse-server.log)"
    exit 0
  fi
  if [ -f "$PIDFILE" ] && ! alive "$(cat "$PIDFILE")"; then
    break
  fi
  sleep 0.5
done
log "parse-server did not become healthy; last lines of $RUN_DIR/parse-server.log:"
tail -n 30 "$RUN_DIR/parse-server.log" >&2 || true
exit 1
