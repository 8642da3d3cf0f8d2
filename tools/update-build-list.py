#!/usr/bin/env python3
"""Rewrites not-in-build.txt: the first-commit files that don't compile yet with what exists.

Starts from the files that the last full compile (tools/full-compile.sh) reports with errors, then compiles the
others as the build does (kotlinc over the .kt files with the .java ones beside them, then javac with kotlinc's
output) and moves each file that still fails onto the list, until the rest compiles.
Usage: python3 tools/update-build-list.py   (after bash tools/full-compile.sh)
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
T = 'target/build-list'


def first_commit_files():
    first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True,
                           check=True).stdout.split()[-1]
    out = subprocess.run(['git', 'ls-tree', '-r', '--name-only', first, 'src/main/java'], capture_output=True,
                         text=True, check=True).stdout.split('\n')
    return {p for p in out if p.endswith(('.java', '.kt'))}


def all_sources():
    found = []
    for root in ('src/main/java', 'stubs'):
        for d, _, files in os.walk(root):  # a missing root yields nothing
            found += [os.path.join(d, f) for f in files if f.endswith(('.java', '.kt'))]
    return found


def compile_set(files):
    """Returns the files among `files` that fail to compile together."""
    cp = open('target/classpath.txt').read().strip() + ':target/lib-classes'
    kotlinc = open('target/kotlinc.cp').read().strip()
    compose = [p for p in kotlinc.split(':') if 'compose-compiler-plugin' in p][0]
    subprocess.run(['rm', '-rf', T])
    os.makedirs(T)
    with open(T + '/sources.txt', 'w') as f:
        f.write('\n'.join(files))
    bad = set()
    kts = [f for f in files if f.endswith('.kt')]
    if kts:
        r = subprocess.run(['java', '-Xmx10g', '-Xss8m', '-cp', kotlinc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                            '-d', T + '/kt', '-cp', cp, '-jvm-target', '17', '-no-stdlib', '-no-reflect',
                            '-Xallow-kotlin-package', '-Xnullability-annotations=@android.annotation:ignore', '-nowarn', '-Xplugin=' + compose, '@' + T + '/sources.txt'],
                           capture_output=True, text=True)
        for m in re.finditer(r'^(\S+\.(?:kt|java)):\d+:\d+: error:', r.stdout + r.stderr, re.M):
            bad.add(os.path.relpath(m.group(1), ROOT) if os.path.isabs(m.group(1)) else m.group(1))
        if r.returncode != 0 and not bad:
            sys.exit('kotlinc failed without a file error:\n' + (r.stdout + r.stderr)[-3000:])
        if bad:
            return bad
    javas = [f for f in files if f.endswith('.java')]
    if javas:
        with open(T + '/java.txt', 'w') as f:
            f.write('\n'.join(javas))
        r = subprocess.run(['javac', '-J-Xmx6g', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '--release', '17',
                            '-Xmaxerrs', '1000000', '-d', T + '/java', '-cp', T + '/kt:' + cp, '@' + T + '/java.txt'],
                           capture_output=True, text=True)
        for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M):
            bad.add(m.group(1))
        if r.returncode != 0 and not bad:
            sys.exit('javac failed without a file error:\n' + (r.stdout + r.stderr)[-3000:])
    return bad


MARK = '# Left out on purpose (the README says why):'


def kept_out():
    """The files listed under MARK in not-in-build.txt stay out whatever compiles (a second copy of a class ...)."""
    if not os.path.exists('not-in-build.txt'):
        return []
    text = open('not-in-build.txt').read()
    if MARK not in text:
        return []
    return [l.strip() for l in text.split(MARK, 1)[1].split('\n') if l.strip() and not l.startswith('#')]


def dependents(listed, files):
    """Files that name a class or top-level Kotlin function declared only in a listed file (by import, or by simple
    name in the same package): they can't compile either. Saves compile rounds; the rounds still check the rest."""
    decl, info = {}, {}
    for f in files:
        text = open(f, errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        pkg = m.group(1) if m else ''
        names = set(re.findall(r'^(?:[\w@]+\s+)*(?:class|interface|object|enum|typealias)\s+(\w+)', text, re.M))
        imports = set(re.findall(r'^\s*import\s+([\w.]+)', text, re.M))
        if f.endswith('.kt'):  # top-level functions that aren't extensions, called by simple name
            names |= set(re.findall(r'^(?:[a-z]+\s+)*fun\s+(?:<[^>]*>\s*)?(\w+)\s*\(', text, re.M))
        calls = set(re.findall(r'(?<![.\w])(?<!fun )([a-z]\w*)\s*\(', text))
        info[f] = (pkg, imports, set(re.findall(r'\b[A-Z]\w*\b', text)) | calls)
        for n in names:
            decl.setdefault(pkg + '.' + n, set()).add(f)
    bad = {fq for fq, where in decl.items() if where <= listed}
    by_pkg = {}
    for fq in bad:
        pkg, _, name = fq.rpartition('.')
        by_pkg.setdefault(pkg, set()).add(name)
    out = set()
    for f, (pkg, imports, tokens) in info.items():
        if f in listed:
            continue
        imported = {i.rpartition('.')[2] for i in imports}
        if imports & bad or (tokens - imported) & by_pkg.get(pkg, set()):
            out.add(f)
    return out


def main():
    first = first_commit_files()
    on_purpose = kept_out()
    report = 'target/full-compile/errors.tsv'
    listed = {l.split('\t')[0] for l in open(report) if l.strip() and not l.startswith('(')} | set(on_purpose)
    while True:
        more = dependents(listed, all_sources())
        if not more:
            break
        listed |= more
    rounds = 0
    while True:
        rounds += 1
        files = [f for f in all_sources() if f not in listed]
        bad = compile_set(files)
        print('round %d: %d files compiled, %d failed' % (rounds, len(files), len(bad)))
        if not bad:
            break
        listed |= bad
        while True:  # what uses a failed file fails too, so it leaves with it
            more = dependents(listed, all_sources())
            if not more:
                break
            listed |= more
    with open('not-in-build.txt', 'w') as f:
        f.write('# First-commit files not yet in the build (tools/update-build-list.py); the README says why.\n')
        f.write(''.join(p + '\n' for p in sorted(listed - set(on_purpose))))
        f.write('\n' + MARK + '\n' + ''.join(p + '\n' for p in on_purpose))
    print('not-in-build.txt: %d files' % len(listed))
    new = sorted(listed - first)
    if new:
        print('of them not in the first commit (they wait for what they use): %d' % len(new))


if __name__ == '__main__':
    main()
