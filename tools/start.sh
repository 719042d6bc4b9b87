#!/usr/bin/env bash
# Starts the app: the backend up, the launcher activity run in Robolectric (the app's host here);
# writes a PNG of the first screen to target/screen.png and prints the screen's texts, then the same for
# the screen that the splash opens (target/screen-next.png).
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/parse-server/start.sh
mvn -B -q --no-transfer-progress test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dtest.redirect=false
