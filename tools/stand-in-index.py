#!/usr/bin/env python3
"""Rewrites the README's list of stand-in files (between the two marker lines) from each file's first comment line:
every file under stubs/, and every file under src/main/java that its first line calls a stand-in."""
import os, re, subprocess

BEGIN, END = '<!-- stand-in files: begin -->', '<!-- stand-in files: end -->'


def first_line(path):
    with open(path, errors='ignore') as f:
        for line in f:
            line = line.strip()
            if line:
                return re.sub(r'^(//+|/\*+|\*+|#+)\s*', '', line).rstrip('*/ ').strip()
    return ''


def main():
    rows = []
    for root, _, files in os.walk('stubs'):
        for name in files:
            rows.append(os.path.join(root, name))
    tracked = subprocess.run(['git', 'ls-files', 'src/main/java'], capture_output=True, text=True).stdout.split()
    first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', '73bb8ce', 'src/main/java'],
                               capture_output=True, text=True).stdout.split())
    for path in tracked:
        if path not in first and os.path.exists(path) and re.search(r'stand(s)?[- ]in', first_line(path), re.I):
            rows.append(path)
    lines = [f'- `{p}`: {first_line(p)}' for p in sorted(rows)]
    text = open('README.md').read()
    head, rest = text.split(BEGIN)
    _, tail = rest.split(END)
    open('README.md', 'w').write(head + BEGIN + '\n' + '\n'.join(lines) + '\n' + END + tail)
    print(len(lines), 'stand-in files listed')


if __name__ == '__main__':
    main()
