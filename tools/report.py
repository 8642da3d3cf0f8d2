#!/usr/bin/env python3
"""Reads kotlinc.log and javac.log in the given folder and prints the errors by file with a total.

javac compiled the .java files with kapt's Java stubs of the Kotlin classes (stub-files.txt); errors in the stubs
themselves are left out, as kotlinc reports those classes. Without the stubs (javac alone), its errors that come only
from classes declared in .kt files (a class, object, type alias or file facade that only kotlinc knows, or a package
only .kt files declare) are left out.
Also writes errors.tsv (file, line, message) beside the logs.
"""
import collections, os, re, sys

folder = sys.argv[1]
ROOTS = ('src/main/java', 'stubs')


def kotlin_names():
    names, packages, java_packages = set(), set(), set()
    for root in ROOTS:
        for d, _, files in os.walk(root):
            for f in files:
                path = os.path.join(d, f)
                if f.endswith('.java'):
                    m = re.search(r'^\s*package\s+([\w.]+)', open(path, errors='replace').read(), re.M)
                    if m:
                        java_packages.add(m.group(1))
                    continue
                if not f.endswith('.kt'):
                    continue
                text = open(path, errors='replace').read()
                m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
                if m:
                    packages.add(m.group(1))
                names.update(re.findall(r'\b(?:class|interface|object|typealias)\s+(\w+)', text))
                names.add(re.sub(r'(\.\d+)?\.kt$', '', f) + 'Kt')
                names.update(re.findall(r'@file:JvmName\("(\w+)"\)', text))
    return names, packages - java_packages


def relative(path):
    path = path.replace('file://', '')
    for root in ROOTS:
        i = path.find('/' + root + '/')
        if i >= 0:
            return path[i + 1:]
        if path.startswith(root + '/'):
            return path
    return path


errors = collections.defaultdict(list)
kinds = collections.Counter()

kt_line = re.compile(r'^(?:e: )?(\S+\.(?:kt|java)):(\d+):(\d+):? (?:error: )?(.*)$')
for line in open(os.path.join(folder, 'kotlinc.log'), errors='replace'):
    line = line.rstrip('\n')
    if line.startswith('warning:') or ': warning:' in line:
        continue
    m = kt_line.match(line)
    if m and (': error: ' in line or line.startswith('e: ')):
        errors[relative(m.group(1))].append((int(m.group(2)), m.group(4)))
        kinds['kotlin'] += 1
    elif line.startswith('error:') or line.startswith('exception:'):
        errors['(kotlinc)'].append((0, line))
        kinds['kotlin'] += 1

with_stubs = os.path.exists(os.path.join(folder, 'stub-files.txt'))
names, kt_packages = (set(), set()) if with_stubs else kotlin_names()
java_head = re.compile(r'^(\S+\.java):(\d+): error: (.*)$')
lines = open(os.path.join(folder, 'javac.log'), errors='replace').read().split('\n')
i = 0
dropped = 0
java_errors, kotlin_only_files = [], set()
while i < len(lines):
    m = java_head.match(lines[i])
    if not m:
        i += 1
        continue
    detail = []
    j = i + 1
    while j < len(lines) and not java_head.match(lines[j]) and not re.match(r'^\d+ errors?$', lines[j]):
        detail.append(lines[j])
        j += 1
    message = m.group(3)
    if with_stubs and not relative(m.group(1)).startswith(ROOTS):
        i = j
        continue  # an error in a kapt stub
    symbol = next((re.sub(r'^\s*symbol:\s*', '', d) for d in detail if re.match(r'^\s*symbol:', d)), '')
    kotlin_only = False
    pm = re.match(r'package ([\w.]+) does not exist', message)
    if pm and (pm.group(1) in kt_packages or pm.group(1).split('.')[-1] in names):
        kotlin_only = True  # a package only .kt files declare, or a nested type of a Kotlin class
    sm = re.match(r'(?:class|variable|static) (\w+)', symbol)
    if message.startswith('cannot find symbol') and sm and sm.group(1) in names:
        kotlin_only = True
    if kotlin_only:
        dropped += 1
        kotlin_only_files.add(relative(m.group(1)))
    else:
        if symbol:
            message += ' (' + symbol.strip() + ')'
        java_errors.append((relative(m.group(1)), int(m.group(2)), message))
    i = j
# an @Override in a file whose Kotlin supertypes javac couldn't see comes only from them too
for f, ln, message in java_errors:
    if f in kotlin_only_files and message.startswith('method does not override or implement'):
        dropped += 1
    else:
        errors[f].append((ln, message))
        kinds['java'] += 1

with open(os.path.join(folder, 'errors.tsv'), 'w') as tsv:
    for f in sorted(errors):
        for ln, msg in sorted(errors[f]):
            tsv.write('%s\t%d\t%s\n' % (f, ln, msg))
            print('%s:%d: %s' % (f, ln, msg))
files_kt = sum(1 for f in errors if f.endswith('.kt'))
files_java = sum(1 for f in errors if f.endswith('.java'))
print('\nErrors by file:')
for f in sorted(errors):
    print('  %5d  %s' % (len(errors[f]), f))
print('\nTOTAL: %d errors in %d files (kotlinc: %d in %d .kt files; javac%s: %d in %d .java files, '
      '%d more left out as coming only from classes declared in .kt files)'
      % (sum(kinds.values()), len(errors), kinds['kotlin'], files_kt, ' with kapt stubs' if with_stubs else ' alone',
         kinds['java'], files_java, dropped))
