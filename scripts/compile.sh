#!/usr/bin/env bash
# Compiles every source root into the given folder (default /tmp/dw-classes) and prints javac's errors.
# For quick checks while several people edit the tree; the build itself is `mvn package`.
set -u
cd "$(dirname "$0")/.."
out=${1:-/tmp/dw-classes}
cp=/tmp/dw-classpath.txt
[ -s $cp ] || mvn -q -o dependency:build-classpath -Dmdep.outputFile=$cp >/dev/null
mkdir -p "$out"
find 00*/src/main/java stubs/src/main/java -name '*.java' > "$out.sources"
javac -nowarn -encoding UTF-8 -parameters -Xmaxerrs 5000 -proc:none -d "$out" -cp "$(cat $cp)" @"$out.sources" 2>&1 | grep -v '^Note:'
