#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin before compiling).

  android_build.py BASEDIR TARGET LOCAL_REPO

Maven cannot resolve the androidx POMs nor put an AAR on a class path, so the pinned artifacts
of android-deps.lock (main) and android-test-deps.lock (tests), one group:artifact:version[:type]
a line, are fetched without their transitive trees, and the classes of each jar and AAR are
merged into target/classes or target/test-classes. Then one run of Debian's aapt over every
AAR's res/ writes R.java for the app and library packages (one id space) and resources.ap_,
which Robolectric loads through com/android/tools/test_config.properties.
"""
import io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Framework attrs newer than the API 29 framework-res.apk that aapt links against: dropped for
# aapt and put back into the R.styleable arrays with their public ids.
NEWER_ATTRS = {"lStar": 0x01010647}
EXCLUDE_ALL = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"

base, target, repo = sys.argv[1:4]
work = os.path.join(target, "android")
aars = os.path.join(work, "aar")


def locked(name):
    deps = []
    for line in open(os.path.join(base, name)).read().split():
        g, a, v, *t = line.split(":")
        deps.append((g, a, v, t[0] if t else "jar"))
    return deps


def merge_jar(data, out):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for info in jar.infolist():
            n = info.filename
            if not (info.is_dir() or n == "META-INF/MANIFEST.MF" or n.endswith((".SF", ".RSA", ".DSA"))
                    or n == "module-info.class"):
                jar.extract(info, out)


def fetch_and_merge():
    kinds = {"classes": locked("android-deps.lock"), "test-classes": locked("android-test-deps.lock")}
    pom = os.path.join(work, "pom.xml")
    with open(pom, "w") as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                "<groupId>deps</groupId><artifactId>deps</artifactId><version>0</version><dependencies>"
                + "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                          f"<type>{t}</type>{EXCLUDE_ALL}</dependency>" for d in kinds.values() for g, a, v, t in d)
                + "</dependencies></project>")
    subprocess.run(["mvn", "-B", "-q", "-f", pom, "-Dmaven.repo.local=" + repo,
                    "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve"], check=True)
    for out, deps in kinds.items():
        out = os.path.join(target, out)
        for g, a, v, t in deps:
            path = os.path.join(repo, *g.split("."), a, v, f"{a}-{v}.{t}")
            if t == "jar":
                merge_jar(open(path, "rb").read(), out)
                continue
            with zipfile.ZipFile(path) as aar:
                for n in aar.namelist():
                    if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                        merge_jar(aar.read(n), out)
                    elif n in ("AndroidManifest.xml", "R.txt") or (n.startswith("res/") and not n.endswith("/")):
                        aar.extract(n, os.path.join(aars, f"{g}_{a}"))


def copy_res(src, dst, known, dropped):
    """A library's res/ for aapt v1: aapt2's <id name=".."/> rewritten, newer framework attrs dropped."""
    for dirpath, _, files in os.walk(src):
        rel = os.path.relpath(dirpath, src)
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for f in files:
            s, d = os.path.join(dirpath, f), os.path.join(dst, rel, f)
            if not (rel.startswith("values") and f.endswith(".xml")):
                shutil.copyfile(s, d)
                continue
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', open(s, encoding="utf-8").read())

            def styleable(m):
                def attr(am):
                    if am.group(1) in known:
                        return am.group(0)
                    dropped.add((m.group(1), am.group(1)))
                    return ""
                return re.sub(r'\s*<attr name="android:(\w+)"\s*/>', attr, m.group(0))
            text = re.sub(r'<declare-styleable name="([^"]+)">.*?</declare-styleable>', styleable, text, flags=re.S)
            text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                          lambda m: m.group(0) if m.group(1) in known else "", text)
            open(d, "w", encoding="utf-8").write(text)


def patch_styleables(gen, dropped):
    """Puts the dropped framework attrs back into R.styleable (sorted by id) and renumbers its fields."""
    for dirpath, _, files in os.walk(gen):
        path = os.path.join(dirpath, "R.java")
        if "R.java" not in files:
            continue
        text = open(path, encoding="utf-8").read()
        for st in sorted({st for st, _ in dropped}):
            m = re.search(r"public static final int\[\] " + st + r" = \{([^}]*)\};", text)
            if not m:
                continue
            ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
            fields = {fm.group(1): ids[int(fm.group(2))]
                      for fm in re.finditer(r"public static final int (" + st + r"_\w+) = (\d+);", text)}
            fields.update({f"{st}_android_{a}": NEWER_ATTRS[a] for s, a in dropped if s == st})
            order = sorted(fields.items(), key=lambda kv: kv[1])
            text = text[:m.start()] + f"public static final int[] {st} = {{ " + ", ".join(
                f"0x{v:08x}" for _, v in order) + " };" + text[m.end():]
            for name in fields:
                text = re.sub(r"public static final int " + name + r" = \d+;", "", text)
            decl = "".join(f"public static final int {name} = {i};\n        " for i, (name, _) in enumerate(order))
            text = text.replace(f"public static final int[] {st} = ", decl + f"public static final int[] {st} = ", 1)
        open(path, "w", encoding="utf-8").write(text)


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)


def resources():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], stdout=subprocess.PIPE,
                          stderr=subprocess.DEVNULL, text=True, check=True).stdout
    known = set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+): flags=0x4", dump))
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    gen, res_root = os.path.join(target, "generated-sources", "r"), os.path.join(work, "res")
    shutil.rmtree(gen, ignore_errors=True)
    shutil.rmtree(res_root, ignore_errors=True)
    os.makedirs(gen)
    res_args, extra, dropped = [], set(), set()
    for name in sorted(os.listdir(aars)):
        lib = os.path.join(aars, name)
        if os.path.isdir(os.path.join(lib, "res")):
            copy_res(os.path.join(lib, "res"), os.path.join(res_root, name), known, dropped)
            res_args += ["-S", os.path.join(res_root, name)]
        rtxt = os.path.join(lib, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            extra.add(package_of(os.path.join(lib, "AndroidManifest.xml")))
    unknown = {a for _, a in dropped} - NEWER_ATTRS.keys()
    if unknown:
        sys.exit(f"framework attrs without a known id: {sorted(unknown)}")
    apk = os.path.join(work, "resources.ap_")
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
                    "-I", FRAMEWORK, "-J", gen, "-F", apk, "--extra-packages", ":".join(sorted(extra))] + res_args,
                   check=True)
    patch_styleables(gen, dropped)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
                f"android_custom_package={package_of(manifest)}\n")


stamp = os.path.join(work, ".fetched")
locks = [os.path.join(base, n) for n in ("android-deps.lock", "android-test-deps.lock")]
if not os.path.exists(stamp) or any(os.path.getmtime(p) > os.path.getmtime(stamp) for p in locks):
    shutil.rmtree(aars, ignore_errors=True)
    os.makedirs(aars)
    fetch_and_merge()
    open(stamp, "w").close()
resources()
