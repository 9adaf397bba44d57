#!/usr/bin/env python3
"""Shrinks the "does not compile yet" blocks of pom.xml's exclude list.

Compiles every part's sources except the other copies of classes that stand twice, leaving out
the files that fail until the rest compiles, and then drops from pom.xml each excluded file that
now compiles. A file that is not on the list and fails is reported and nothing is written: the
list only shrinks. Run from the project root after `mvn -q dependency:build-classpath
-Dmdep.outputFile=target/cp.txt`.
"""
import glob, os, re, subprocess, sys

pom = open('pom.xml', encoding='utf-8').read()
block = re.search(r'<excludes>(.*?)</excludes>', pom, re.S).group(1)
dup, failing, kind = set(), set(), None
for line in block.splitlines():
    c = re.search(r'<!--(.*?)-->', line)
    if c:
        kind = 'fail' if 'does not compile yet' in c.group(1) else 'dup'
    e = re.search(r'<exclude>(.*?)</exclude>', line)
    if e:
        (failing if kind == 'fail' else dup).add(e.group(1))
dupfiles = set()
for d in dup:
    dupfiles.update(glob.glob(d))
srcs = sorted(set(glob.glob('*/src/main/java/**/*.java', recursive=True)) - dupfiles)
cp = open('target/cp.txt').read().strip()
out = 'target/reinclude-classes'
bad = set()
while True:
    cur = [s for s in srcs if s not in bad]
    with open('target/reinclude-srcs.txt', 'w') as f:
        f.write('\n'.join(cur))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-implicit:none',
                        '-Xmaxerrs', '100000', '-d', out, '-cp', cp, '@target/reinclude-srcs.txt'],
                       capture_output=True, text=True)
    if r.returncode == 0:
        break
    now = set(re.findall(r'^(\S+?\.java):\d+: error', r.stderr, re.M))
    if not now:
        sys.exit(r.stderr[-3000:])
    bad |= now
regress = sorted(bad - failing)
if regress:
    print('These files compiled before and fail now (fix them; nothing written):')
    print('\n'.join(regress))
    sys.exit(1)
gone = failing - bad
def keep(m):
    return '' if m.group(1) in gone else m.group(0)
pom = re.sub(r'[ \t]*<exclude>(.*?)</exclude>\n', keep, pom)
# a part's comment with no exclude left under it goes too
pom = re.sub(r'[ \t]*<!--[^\n]*does not compile yet -->\n(?=\s*(<!--|</excludes>))', '', pom)
open('pom.xml', 'w', encoding='utf-8').write(pom)
print('left the exclude list: %d files; still excluded as not compiling: %d' % (len(gone), len(bad)))
for g in sorted(gone):
    print('  ' + g)
