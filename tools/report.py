#!/usr/bin/env python3
"""Reads kotlinc.log and javac.log in the given folder and prints the errors by file with a total.

javac compiled the .java files with kapt's Java stubs of the Kotlin classes; errors in the stubs themselves are
left out, as kotlinc reports those classes.
Also writes errors.tsv (file, line, message) beside the logs.
"""
import collections, os, re, sys

folder = sys.argv[1]
ROOTS = ('src/main/java', 'stubs')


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

java_head = re.compile(r'^(\S+\.java):(\d+): error: (.*)$')
lines = open(os.path.join(folder, 'javac.log'), errors='replace').read().split('\n')
i = 0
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
    if relative(m.group(1)).startswith(ROOTS):  # else an error in a kapt stub
        message = m.group(3)
        symbol = next((re.sub(r'^\s*symbol:\s*', '', d) for d in detail if re.match(r'^\s*symbol:', d)), '')
        if symbol:
            message += ' (' + symbol.strip() + ')'
        errors[relative(m.group(1))].append((int(m.group(2)), message))
        kinds['java'] += 1
    i = j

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
print('\nTOTAL: %d errors in %d files (kotlinc: %d in %d .kt files; javac with kapt stubs: %d in %d .java files)'
      % (sum(kinds.values()), len(errors), kinds['kotlin'], files_kt, kinds['java'], files_java))
