#!/usr/bin/env bash
# Re-resolve tools/roots.txt (+ tools/test-roots.txt) and rewrite the locked blocks in pom.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
# Places pulls its Compose widgets (not all served, never called here); BRVAH its unserved data-binding part
export LOCKDEPS_SKIP=${LOCKDEPS_SKIP:-compose|privacysandbox|databinding-runtime}
roots=$(grep -v '^#' tools/roots.txt)
python3 tools/lockdeps.py --ga-out target/locked-main.txt $roots > target/locked-deps.xml
: > target/locked-test-deps.xml
if [ -f tools/test-roots.txt ]; then
  python3 tools/lockdeps.py --scope test --minus target/locked-main.txt $roots $(grep -v '^#' tools/test-roots.txt) > target/locked-test-deps.xml
fi
python3 - <<'PY'
import re
pom = open("pom.xml").read()
for tag, f in (("locked deps", "target/locked-deps.xml"), ("locked test deps", "target/locked-test-deps.xml")):
    block = open(f).read()
    pom = re.sub(r"(<!-- BEGIN %s -->\n).*?\n?([ \t]*<!-- END %s -->)" % (tag, tag),
                 lambda m: m.group(1) + (block.rstrip("\n") + "\n" if block.strip() else "") + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
PY
echo "pom.xml updated"
