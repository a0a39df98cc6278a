#!/usr/bin/env bash
# Start the app: the real MainActivity under Robolectric (the app's host here), driven by the steps
# given as arguments (tap:TEXT, type:LABEL=TEXT, back, wait:TEXT, sleep:MS). After launch and after
# each step it prints the screen's semantics tree and writes target/screenshots/start-N.png.
#   bash tools/start.sh "tap:Try demo mode" "wait:Online"
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/setup.sh >/dev/null
mkdir -p target/screenshots && rm -f target/screenshots/start-*.png
printf '%s\n' "$@" > target/start-steps.txt
mvn -q -B -Dstyle.color=never test -Dtest=LaunchMain -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.steps="$PWD/target/start-steps.txt" 2>&1 | grep -v 'requires Java 21' || true
echo "screenshots: $(ls target/screenshots/start-*.png 2>/dev/null | tr '\n' ' ')"
