#!/bin/bash
# Copies src/main/java into target/app-sources, less the files listed in build/excluded.txt
# (files that do not compile yet; the README says why each is out).
set -euo pipefail; cd "$(dirname "$0")/.."
OUT=target/app-sources; rm -rf "$OUT"; mkdir -p "$OUT"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort > target/all-sources.txt
grep -v '^\s*\(#\|$\)' build/excluded.txt 2>/dev/null | sort > target/excluded-sources.txt || true
comm -23 target/all-sources.txt target/excluded-sources.txt | while read -r f; do
  mkdir -p "$OUT/$(dirname "$f")"; cp "src/main/java/$f" "$OUT/$f"; done
