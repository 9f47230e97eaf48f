#!/usr/bin/env bash
# Starts Pocket as its users start it: SplashActivity under Robolectric against the stand-in server, printing the
# screen the app lands on. ./start.sh EMAIL then signs in as EMAIL through the sign-in stand-in and prints the next
# screen. API_BASE=http://127.0.0.1:PORT/v1/ uses a server already running there instead of a new one.
set -euo pipefail
cd "$(dirname "$0")"
./test.sh -q -Dtest=Launcher ${1:+-Dsignin=$1} ${API_BASE:+-Dapi.base=$API_BASE}
