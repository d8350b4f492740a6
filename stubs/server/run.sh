#!/bin/sh
# Stand-in for the app's server: compiles stubs/server/src into target/server and runs it on
# 127.0.0.1 (port 8089 unless one is given), with $JAVA_OPTS. Run from the project root: sh stubs/server/run.sh [port]
set -e
cd "$(dirname "$0")/../.."
mkdir -p target/server
javac -encoding UTF-8 -d target/server $(find stubs/server/src -name '*.java')
exec java $JAVA_OPTS -cp target/server stubserver.Server "$@"
