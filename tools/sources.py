#!/usr/bin/env python3
"""Mirror src/main/java into target/src-main, less the files README.md lists as left out of the build.

The list is the block between the markers <!-- BEGIN left-out --> and <!-- END left-out --> in
README.md: each line "- `path` ..." names a file (or a glob: * within a folder, ** across folders)
under src/main/java. kotlinc and javac
compile target/src-main (pom.xml's sourceDirectory). Files keep their mtimes; stale copies are removed.
"""
import os, re, shutil, sys

base = sys.argv[1] if len(sys.argv) > 1 else "."
src, out = os.path.join(base, "src/main/java"), os.path.join(base, "target/src-main")
readme = open(os.path.join(base, "README.md"), encoding="utf-8").read()
block = re.search(r"<!-- BEGIN left-out -->(.*?)<!-- END left-out -->", readme, re.S).group(1)
patterns = re.findall(r"^\s*- `([^`]+)`", block, re.M)
globs = [re.compile("".join(".*" if t == "**" else "[^/]*" if t == "*" else re.escape(t)
                            for t in re.split(r"(\*\*|\*)", p)) + "$") for p in patterns]

keep = set()
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if not any(g.match(rel) for g in globs):
            keep.add(rel)
for root, _, files in os.walk(out):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), out)
        if rel not in keep:
            os.remove(os.path.join(root, f))
for rel in keep:
    s, d = os.path.join(src, rel), os.path.join(out, rel)
    if not os.path.exists(d) or os.path.getmtime(d) != os.path.getmtime(s) or os.path.getsize(d) != os.path.getsize(s):
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copy2(s, d)
print(f"[sources] {len(keep)} files in the build, {len(patterns)} left-out entries")
