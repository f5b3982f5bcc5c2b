#!/usr/bin/env bash
# Starts the stand-in server (stubs/) in server/ with the plugin jar in server/plugins/, after the
# database; it reads players' and the console's actions from standard input until "stop".
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -f stubs/target/server-standin-1.0-server.jar ] || [ ! -f mlgrush/target/MLGRush-1.0.jar ]; then
	mvn -q -B install -DskipTests >&2
fi
bash scripts/start-db.sh >&2
mkdir -p server/plugins
cp mlgrush/target/MLGRush-1.0.jar server/plugins/
cd server
exec java -jar ../stubs/target/server-standin-1.0-server.jar
