#!/usr/bin/env bash
# One command from a clean checkout: install the system tools that are missing, build, run the tests.
#   bash build.sh                 (extra args go to Maven, e.g. bash build.sh -Dtest=DeckLinksTest)
set -euo pipefail
cd "$(dirname "$0")"
bash tools/setup.sh
exec mvn -B -Dstyle.color=never test "$@"
