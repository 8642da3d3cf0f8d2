#!/usr/bin/env python3
"""Prepares the build (run by Maven at generate-sources, from the project root).

1. Links every source file of src/main/java and stubs/ that not-in-build.txt doesn't name into target/build-src.
2. Extracts the classes of the AAR libraries (classes.jar, libs/*.jar) that Maven copied to target/aars into
   target/lib-classes.
3. Copies the AARs' resources, treated so that Debian's aapt links them, and runs aapt: it writes the R classes
   (ch.laregione.app.R and one per library package with resources), compiled into target/lib-classes, and
   target/resources.ap_, the resource apk that Robolectric reads.
4. Links target/lib-classes into target/classes, so that both reach the compile and test class paths.

`python3 tools/prepare.py --all` links every file, listed or not (used by tools/full-compile.sh).
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
SOURCE_ROOTS = ['src/main/java', 'stubs']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MAX_API = 29  # the API level of Debian's framework-res.apk: newer qualifiers and attributes don't link
LSTAR = '0x01010647'
# facebook-login's styles extend facebook-common's, which the registry doesn't serve: its resources can't link
SKIP_RES = {'facebook-login'}


def listed():
    path = os.path.join(ROOT, 'not-in-build.txt')
    if not os.path.exists(path):
        return set()
    return {l.strip() for l in open(path) if l.strip() and not l.startswith('#')}


def stage_sources(everything):
    out = os.path.join(T, 'build-src')
    shutil.rmtree(out, ignore_errors=True)
    skip = set() if everything else listed()
    count = 0
    for root in SOURCE_ROOTS:
        base = os.path.join(ROOT, root)
        for d, _, files in os.walk(base):
            for f in files:
                if not f.endswith(('.java', '.kt')):
                    continue
                src = os.path.join(d, f)
                rel = os.path.relpath(src, ROOT)
                if rel in skip:
                    continue
                dst = os.path.join(out, os.path.relpath(src, base))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                if os.path.lexists(dst):
                    sys.exit('prepare: %s stands in two source roots' % os.path.relpath(src, base))
                os.symlink(src, dst)
                count += 1
    print('prepare: %d source files in the build' % count)


def extract_classes(aars):
    stamp = os.path.join(T, 'aar-classes.stamp')
    names = ['kotlin_module kept'] + sorted(os.path.basename(a) for a in aars)
    if os.path.exists(stamp) and open(stamp).read() == '\n'.join(names):
        return
    classes = os.path.join(T, 'lib-classes')
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    with z.open(name) as jar_file:
                        data = jar_file.read()
                    tmp = os.path.join(T, 'tmp.jar')
                    open(tmp, 'wb').write(data)
                    with zipfile.ZipFile(tmp) as jar:
                        for entry in jar.namelist():
                            if entry.endswith('/') or entry.startswith('META-INF/') and not (
                                    entry.startswith('META-INF/services/') or entry.endswith('.kotlin_module')):
                                continue  # Kotlin needs the .kotlin_module files to see top-level functions
                            target = os.path.join(classes, entry)
                            os.makedirs(os.path.dirname(target), exist_ok=True)
                            with jar.open(entry) as src, open(target, 'wb') as dst:
                                dst.write(src.read())
                    os.remove(tmp)
    open(stamp, 'w').write('\n'.join(names))


# --- library resources, treated for Debian's aapt -------------------------------------------------------------

def too_new(folder):
    return any(re.fullmatch(r'v(\d+)', q) and int(q[1:]) > MAX_API for q in folder.split('-')[1:])


def treat_values(text, macros):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>[^<]*</macro>', '', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%?)\s*</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:translation[XYZ]")', r'<attr \1', text)
    text = re.sub(r'(<attr\s+name="android:translation[XYZ]")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'\s*<attr\s+name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s*<item\s+name="android:lStar">[^<]*</item>', '', text)
    return expand_macros(text, macros)


def expand_macros(text, macros):
    for _ in range(3):
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def copy_library_res(aar, out, macros):
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        if not names:
            return False
        for n in names:
            folder = n.split('/')[1]
            if too_new(folder):
                continue
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                if folder.startswith('values'):
                    text = treat_values(text, macros)
                else:
                    text = expand_macros(text, macros)
                    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
                    if folder.startswith('layout'):
                        text = text.replace('"@id/', '"@+id/')
                data = text.encode('utf-8')
            target = os.path.join(out, n)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            open(target, 'wb').write(data)
    return True


def library_package(aar):
    with zipfile.ZipFile(aar) as z:
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
    return re.search(r'package="([^"]+)"', manifest).group(1)


def read_macros(aars):
    macros = {}
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n.startswith('res/values') and n.endswith('.xml'):
                    for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', z.read(n).decode('utf-8')):
                        macros[m.group(1)] = m.group(2).strip()
    return macros


def treat_r(r_dir):
    """Drops aapt's comments; puts android:lStar (API 31, which aapt can't see) back into core's
    ColorStateListItem styleable, which must hold it."""
    for d, _, files in os.walk(r_dir):
        for f in files:
            if f != 'R.java':
                continue
            path = os.path.join(d, f)
            text = re.sub(r'\s*/\*\*.*?\*/', '', open(path).read(), flags=re.S)  # aapt's javadoc: 95% of R's size
            open(path, 'w').write(text)
            m = re.search(r'public static final int\[\] ColorStateListItem\s*=\s*\{([^}]*)\};', text)
            if not m or LSTAR in m.group(1):
                continue
            ids = [i.strip() for i in m.group(1).split(',') if i.strip()]
            fields = re.findall(r'public static final int ColorStateListItem_(\w+)\s*=\s*(\d+);', text)
            by_index = {int(i): n for n, i in fields}
            names = [by_index[i] for i in range(len(ids))]
            pairs = sorted(zip(ids + [LSTAR], names + ['android_lStar']), key=lambda p: int(p[0], 16))
            text = text.replace(m.group(0), 'public static final int[] ColorStateListItem = {\n      %s\n    };'
                                % ', '.join(p[0] for p in pairs))
            text = re.sub(r'\s*public static final int ColorStateListItem_\w+\s*=\s*\d+;', '', text)
            decl = ''.join('\n    public static final int ColorStateListItem_%s=%d;' % (n, i)
                           for i, (_, n) in enumerate(pairs))
            text = text.replace('public static final int[] ColorStateListItem = {', decl.lstrip('\n') +
                                '\n    public static final int[] ColorStateListItem = {', 1)
            open(path, 'w').write(text)


def compile_r(r_dir):
    files = sorted(os.path.join(d, f) for d, _, fs in os.walk(r_dir) for f in fs if f.endswith('.java'))
    digest = hashlib.sha1(b''.join(open(f, 'rb').read() for f in files)).hexdigest()
    stamp = os.path.join(T, 'r-classes.stamp')
    if os.path.exists(stamp) and open(stamp).read() == digest:
        return
    out = os.path.join(T, 'lib-classes')
    subprocess.run(['javac', '-J-Xmx2g', '-nowarn', '--release', '17', '-d', out] + files, check=True)
    # The compilers inline R's ids into the classes that use them and recompile nothing when only resources changed:
    # new ids mean compiling the app and its tests again.
    for compiled in ('classes', 'test-classes'):
        shutil.rmtree(os.path.join(T, compiled), ignore_errors=True)
    open(stamp, 'w').write(digest)


def link_into_classes():
    src, dst = os.path.join(T, 'lib-classes'), os.path.join(T, 'classes')
    for d, _, files in os.walk(src):
        out = os.path.join(dst, os.path.relpath(d, src))
        os.makedirs(out, exist_ok=True)
        for f in files:
            target = os.path.join(out, f)
            if not os.path.exists(target):
                os.link(os.path.join(d, f), target)


def run_aapt(aars):
    lib_res = os.path.join(T, 'aar-res')
    shutil.rmtree(lib_res, ignore_errors=True)
    macros = read_macros(aars)
    res_dirs, packages = [], []
    for aar in sorted(aars):
        name = os.path.splitext(os.path.basename(aar))[0]
        if name.rsplit('-', 1)[0] in SKIP_RES:
            continue
        out = os.path.join(lib_res, name)
        if copy_library_res(aar, out, macros):
            res_dirs.append(os.path.join(out, 'res'))
            packages.append(library_package(aar))
    r_dir = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', r_dir, '-F', os.path.join(T, 'resources.ap_'),
           '-P', os.path.join(T, 'public-ids.xml')]
    for d in [os.path.join(ROOT, 'src/main/res')] + res_dirs:
        if os.path.isdir(d):
            cmd += ['-S', d]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    extra = sorted(set(p for p in packages if p != 'ch.laregione.app'))
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('prepare: aapt failed')
    treat_r(r_dir)
    compile_r(r_dir)
    print('prepare: R for ch.laregione.app and %d library packages' % len(extra))


def main():
    everything = '--all' in sys.argv
    stage_sources(everything)
    if '--sources-only' in sys.argv:
        return
    aar_dir = os.path.join(T, 'aars')
    aars = [os.path.join(aar_dir, f) for f in os.listdir(aar_dir) if f.endswith('.aar')] if os.path.isdir(aar_dir) else []
    extract_classes(aars)
    run_aapt(aars)
    link_into_classes()


if __name__ == '__main__':
    main()
