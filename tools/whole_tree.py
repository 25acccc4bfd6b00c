#!/usr/bin/env python3
"""Compiles the whole tree, the compiler's exclude list ignored, and lists the errors per file.

    python3 tools/whole_tree.py            errors per file (full log: target/whole-tree/errors.txt)
    python3 tools/whole_tree.py FILTER     only the files whose path holds FILTER
    python3 tools/whole_tree.py --update   also finds the largest set of files that compiles, and
                                           writes the others into pom.xml's exclude list and into
                                           README.md's "Left out of the build"

Run `mvn -B -q generate-sources` once first (it unpacks the AARs); this script makes R and the
protobuf classes itself, into target/whole-tree, so that it never touches the build's own output.
"""
import os, re, subprocess, sys, tempfile, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
W = os.path.join(T, 'whole-tree')
ROOTS = ['src/main/java', 'stubs/java']


def run(cmd, **kw):
    return subprocess.run(cmd, cwd=ROOT, capture_output=True, text=True, **kw)


def classpath():
    cp = os.path.join(T, 'compile-classpath.txt')
    if not os.path.exists(cp):
        r = run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp])
        if r.returncode:
            sys.exit(r.stdout + r.stderr)
    return open(cp).read().strip() + os.pathsep + os.path.join(T, 'aar-classes')


def aar_classes():
    """The AARs' classes, as antrun put them into target/classes, copied once to target/aar-classes."""
    out = os.path.join(T, 'aar-classes')
    if not os.path.isdir(out):
        os.makedirs(out)
        aars = os.path.join(T, 'aars', 'compile')
        for d in sorted(os.listdir(aars)):
            for jar in [os.path.join(aars, d, 'classes.jar')] + [os.path.join(aars, d, 'libs', j) for j in (os.listdir(os.path.join(aars, d, 'libs')) if os.path.isdir(os.path.join(aars, d, 'libs')) else [])]:
                if os.path.isfile(jar):
                    run(['unzip', '-qo', jar, '-x', 'META-INF/*', '-d', out])


def generated(tmp):
    """R from src/main/res and the AARs' res, and the protobuf classes, into tmp."""
    aars = os.path.join(T, 'aars', 'compile')
    res, pkgs = [], []
    for d in sorted(os.listdir(aars)):
        if os.path.isdir(os.path.join(aars, d, 'res')):
            res += ['-S', os.path.join(aars, d, 'res')]
        m = os.path.join(aars, d, 'AndroidManifest.xml')
        if os.path.isfile(m):
            g = re.search(r'package="([^"]+)"', open(m, errors='replace').read())
            if g:
                pkgs.append(g.group(1))
    rdir = os.path.join(tmp, 'r')
    os.makedirs(rdir)
    r = run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
             '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', 'src/main/res'] + res +
            ['--extra-packages', ':'.join(pkgs), '-J', rdir])
    if r.returncode:
        print('aapt failed:\n' + r.stderr[-3000:])
    dirs = [rdir]
    protos = os.path.join(ROOT, 'src/main/proto')
    protoc = os.path.join(T, 'protoc')
    if not os.path.exists(protoc):
        # the one `mvn generate-sources` copies there; else the one in the local Maven repository
        arch = {'x86_64': 'x86_64', 'amd64': 'x86_64', 'aarch64': 'aarch_64', 'arm64': 'aarch_64'}.get(os.uname().machine, os.uname().machine)
        m2 = os.path.expanduser('~/.m2/repository/com/google/protobuf/protoc')
        found = sorted(os.path.join(dp, f) for dp, _, fs in os.walk(m2) for f in fs if f.endswith('-linux-%s.exe' % arch)) if os.path.isdir(m2) else []
        if found:
            protoc = found[-1]
            os.chmod(protoc, 0o755)
    if os.path.isdir(protos) and os.path.exists(protoc) and any(f.endswith('.proto') for _, _, fs in os.walk(protos) for f in fs):
        pdir = os.path.join(tmp, 'proto')
        os.makedirs(pdir)
        files = [os.path.join(dp, f) for dp, _, fs in os.walk(protos) for f in fs if f.endswith('.proto')]
        r = run([protoc, '-I', protos, '--java_out=lite:' + pdir] + files)
        if r.returncode:
            print('protoc failed:\n' + r.stderr[-3000:])
        dirs.append(pdir)
    return dirs


def sources(dirs):
    out = []
    for d in dirs:
        for dp, _, fs in os.walk(os.path.join(ROOT, d)):
            out += [os.path.join(dp, f) for f in fs if f.endswith('.java')]
    return sorted(out)


def javac(files, cp, tmp):
    classes = tempfile.mkdtemp(dir=tmp)
    argfile = os.path.join(tmp, 'sources.txt')
    open(argfile, 'w').write('\n'.join(files))
    r = run(['javac', '--release', '8', '-proc:none', '-implicit:none', '-encoding', 'UTF-8', '-nowarn',
             '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-d', classes, '-cp', cp, '@' + argfile])
    return r.stderr


ERR = re.compile(r'^(/\S+\.java):(\d+): error: (.*)$')


def parse(log):
    errs = collections.defaultdict(list)
    lines = log.splitlines()
    for i, l in enumerate(lines):
        m = ERR.match(l)
        if m:
            detail = m.group(3)
            for nxt in lines[i + 1:i + 5]:
                s = nxt.strip()
                if s.startswith('symbol:') or s.startswith('location:'):
                    detail += ' | ' + s
            errs[m.group(1)].append((int(m.group(2)), detail))
    return errs


def rel(p):
    return os.path.relpath(p, ROOT)


LIBS = re.compile(r'\b(package (f|g|e|b|d\.a\.a|a\.a\.a\.a|org\.a\.a|com\.(f|g|c)\.a|com\.github\.(a|b)\.a|android\.support\.v4\.(b|c|g)|android\.support\.v7\.(app|widget))(\.|\s|$))'
                  r'|net\.lucode|jcodecraeer|florent37|mcxtzhang|com\.keyboard|luck\.picture|cn\.qqtheme|kareluo|io\.agora|tencent\.tauth|org\.wysaid|com\.analytics|bumptech|[a-z]_[23]\b')


def reason(errs):
    text = ' '.join(d for _, d in errs)
    if 'package com.quadania.bigbang.app.hey.proto' in text or re.search(r'class (Http|Socket|Hey)\w+\b', text):
        return 'protocol classes missing ([protocol])'
    if LIBS.search(text):
        return 'library names not mended ([libs])'
    if 'R.' in text and ('location: class R' in text or 'package R' in text):
        return 'resources missing ([resources])'
    if re.search(r'(package|symbol: class) \S*\.ui\.', text) or 'ui.' in text and 'does not exist' in text:
        return 'missing ui classes ([missing-ui-a]/[missing-ui-b])'
    if 'does not exist' in text or 'symbol: class' in text:
        return 'missing classes ([missing-core])'
    return 'member mismatches, or depends on a file left out ([start])'


def users(current, left):
    """The files of current that name a class of a file in left: they can't compile either."""
    def info(f):
        t = open(f, encoding='utf-8', errors='replace').read()
        return (re.search(r'^package\s+([\w.]+);', t, re.M) or [None, ''])[1], t
    gone = {}
    for f in left:
        gone.setdefault(os.path.basename(f)[:-5], []).append((info(f)[0], f))
    out = {}
    for f in current:
        pkg, t = info(f)
        for n in set(re.findall(r'\b[A-Z]\w*', t)) & set(gone):
            hit = [g for p, g in gone[n] if 'import %s.%s;' % (p, n) in t or p == pkg or 'import %s.*;' % p in t or '%s.%s' % (p, n) in t]
            if hit:
                out[f] = os.path.relpath(hit[0], ROOT)
                break
    return out


def update(files, cp, tmp):
    left = {}
    current = list(files)
    while True:
        errs = parse(javac(current, cp, tmp))
        if not errs:
            break
        for f, e in errs.items():
            left[f] = reason(e)
        current = [f for f in current if f not in errs]
        while True:
            more = users(current, left)
            if not more:
                break
            for f, g in more.items():
                left[f] = 'uses `%s`, left out' % g
            current = [f for f in current if f not in more]
        print('round: %d files left out, %d in' % (len(left), len(current)))
    java = [rel(f) for f in sorted(left) if rel(f).startswith('src/main/java/')]
    stubs = [rel(f) for f in sorted(left) if rel(f).startswith('stubs/java/')]
    pom = open(os.path.join(ROOT, 'pom.xml')).read()
    body = ''.join('                <exclude>%s</exclude>\n' % p.split('/java/', 1)[1] for p in java + stubs)
    pom = re.sub(r'(<!-- excludes:begin -->\n).*?\n(\s*<!-- excludes:end -->)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
    open(os.path.join(ROOT, 'pom.xml'), 'w').write(pom)
    readme = os.path.join(ROOT, 'README.md')
    if os.path.exists(readme):
        r = open(readme).read()
        # A reason written by hand (one that this script does not give) is kept.
        kept = dict(re.findall(r'^- `([^`]+)`: (.*)$', r, re.M))
        auto = lambda why: why.startswith('uses `') or why.endswith(')')
        rows = ''.join('- `%s`: %s\n' % (p, kept[p] if p in kept and not auto(kept[p]) else left[os.path.join(ROOT, p)]) for p in java + stubs)
        r = re.sub(r'(<!-- left-out:begin -->\n).*?(<!-- left-out:end -->)', lambda m: m.group(1) + rows + m.group(2), r, flags=re.S)
        open(readme, 'w').write(r)
    print('in the build: %d files; left out: %d' % (len(current), len(left)))


def main():
    args = sys.argv[1:]
    os.makedirs(W, exist_ok=True)
    aar_classes()
    cp = classpath()
    tmp = tempfile.mkdtemp(dir=W)
    gen = generated(tmp)
    files = sources(ROOTS) + [f for d in gen for f in sources([d])]
    if '--update' in args:
        update(files, cp, tmp)
        return
    log = javac(files, cp, tmp)
    open(os.path.join(W, 'errors.txt'), 'w').write(log)
    errs = parse(log)
    flt = [a for a in args if not a.startswith('--')]
    for f in sorted(errs, key=lambda f: (-len(errs[f]), f)):
        if flt and not any(x in f for x in flt):
            continue
        print('%5d  %s' % (len(errs[f]), rel(f)))
    print('%d errors in %d files (of %d)' % (sum(len(e) for e in errs.values()), len(errs), len(files)))


if __name__ == '__main__':
    main()
