#!/usr/bin/env bash
# Starts the app server stand-in on a free local port, then the app under Robolectric from the
# manifest's launcher activity with app.server pointing at it; saves target/home.png.
set -euo pipefail
cd "$(dirname "$0")/.."
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
java stubs/server/AppServer.java "$port" &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do sleep 0.5; done
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dapp.server="http://127.0.0.1:$port"
