#!/usr/bin/env python3
"""Recomputes build/not-in-build.txt: the first-commit files that don't compile yet.
Starts from every file under src/main/java, compiles, drops the files with errors and the files that
use what they declare, and repeats until the build compiles. Usage: python3 build/fit.py [-o]"""
import os, re, subprocess, sys
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
SRC = 'src/main/java'
LIST = 'build/not-in-build.txt'
first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', '77037b4', SRC], capture_output=True, text=True).stdout.split())
first = {os.path.relpath(p, SRC) for p in first}
files = sorted(os.path.relpath(os.path.join(r, f), SRC) for r, _, fs in os.walk(SRC) for f in fs)
DECL = re.compile(r'^(?:(?:public|internal|private|protected|abstract|open|sealed|data|enum|annotation|final|inline|value|static|suspend|operator|infix|tailrec|const|lateinit|fun)\s+)*(?:class|interface|object|typealias|fun|val|var|enum|@interface)\s+(?:<[^>]*>\s*)?(?:[\w.<>?,]+\.)?(\w+)', re.M)
info = {}
for f in files:
    t = open(os.path.join(SRC, f), encoding='utf-8', errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', t, re.M)
    pkg = m.group(1) if m else ''
    decls = {pkg + '.' + n for n in DECL.findall(t)}
    imports = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', t, re.M))
    code = re.sub(r'/\*.*?\*/|//[^\n]*', '', t, flags=re.S)
    words = set(re.findall(r'\b[A-Za-z_]\w*\b', code))
    info[f] = (pkg, decls, imports, words)
bypkg = {}
for f, (pkg, decls, _, _) in info.items():
    bypkg.setdefault(pkg, []).append(f)

def users(bad):
    gone = set().union(*(info[f][1] for f in bad)) if bad else set()
    out = set()
    for f, (pkg, _, imports, words) in info.items():
        if f in bad: continue
        if imports & gone or any(g.rsplit('.', 1)[0] == pkg and g.rsplit('.', 1)[1] in words for g in gone):
            out.add(f)
    return out

out = set(l.strip() for l in open(LIST)) & set(files) if '-k' in sys.argv else set()
err = re.compile(r'(?:file://)?' + re.escape(os.path.join(ROOT, 'target/src-build/')) + r'([^:\[]+?\.(?:kt|java))')
while True:
    prev = -1
    while len(out) != prev:
        prev = len(out)
        out |= users(out)
    with open(LIST, 'w') as fh:
        fh.write(''.join(f + '\n' for f in sorted(out)))
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True)
    bad = set(err.findall(r.stdout + r.stderr)) - out
    print(f'fit: {len(files) - len(out)} in, {len(out)} out, {len(bad)} with errors', flush=True)
    if r.returncode == 0:
        break
    if not bad:
        print(r.stdout[-5000:], r.stderr[-3000:]); sys.exit(1)
    stray = sorted(b for b in bad if b not in info)
    if stray:
        print('fit: stubs/ files with errors (fix them first):', *stray, sep='\n  '); sys.exit(1)
    new = sorted(b for b in bad if b not in first)
    if new:
        print('fit: added files that do not compile:', *new, sep='\n  ')
    out |= bad
