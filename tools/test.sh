#!/usr/bin/env bash
# Builds the app and runs all tests under Robolectric against the local Parse backend (started first).
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/parse-server/start.sh
mvn -B --no-transfer-progress test "$@"
