# Prepares the Android side of the Maven build, which has no Android plugin:
# unpacks the AAR dependencies (classes into target/classes, res for aapt), rewrites the
# libraries' resources where Debian's aapt v1 cannot read them, compiles the app's and the
# libraries' resources into one resource APK with aapt, writes the app's R (from aapt) and one R
# per library package (from that library's R.txt, ids taken from the app's table), and points
# Robolectric at the manifest and the resource APK.
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

APP_PACKAGE = "com.elvoria.tv"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

base, target, m2 = sys.argv[1], sys.argv[2], sys.argv[3]
aar_dir = os.path.join(target, "aars")
unpacked = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
lib_gen = os.path.join(target, "generated-sources", "r-libraries")
aapt_out = os.path.join(target, "aapt")
res_apk = os.path.join(target, "resources.ap_")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
app_res = os.path.join(base, "src", "main", "res")
app_assets = os.path.join(base, "src", "main", "assets")


def read(path):
    with open(path, encoding="utf-8") as f:
        return f.read()


def write(path, text):
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


# 1. Unpack each AAR once; its classes go straight into target/classes.
libs = {}
for aar in sorted(glob.glob(os.path.join(aar_dir, "**", "*.aar"), recursive=True)):
    rel = os.path.relpath(aar, aar_dir)
    artifact = os.path.basename(os.path.dirname(os.path.dirname(aar)))
    dest = os.path.join(unpacked, artifact)
    stamp = os.path.join(dest, ".unpacked")
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for name in z.namelist():
                        if not name.startswith("META-INF/") and not name.endswith("/"):
                            z.extract(name, classes)
        open(stamp, "w").close()
    libs[artifact] = dict(dir=dest, pom=os.path.join(m2, os.path.splitext(rel)[0] + ".pom"))

# 2. Rewrite what aapt v1 rejects in the libraries' resources (never the app's).
def rewrite_library_res(res):
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    macros = {}
    for f in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(f)):
            macros[name] = value.strip()
    for f in files:
        text = orig = read(f)
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        if os.path.basename(os.path.dirname(f)).startswith("layout"):
            text = text.replace('"@id/', '"@+id/')

        def fix_styleable(m):
            seen = set()

            def fix_attr(a):
                name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                if not name.startswith("android:"):
                    return a.group(0)
                if name in seen:
                    return ""
                seen.add(name)
                return re.sub(r'\s+format="[^"]+"', "", a.group(0))
            return re.sub(r"<attr\b[^>]*/>", fix_attr, m.group(0))
        text = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", fix_styleable, text, flags=re.S)
        if text != orig:
            write(f, text)


for lib in libs.values():
    res = os.path.join(lib["dir"], "res")
    stamp = os.path.join(lib["dir"], ".rewritten")
    if os.path.isdir(res) and not os.path.exists(stamp):
        rewrite_library_res(res)
        open(stamp, "w").close()

# 3. Order the libraries' res dirs: a library before the libraries it depends on (first -S wins).
deps = {}
for name, lib in libs.items():
    deps[name] = set()
    if os.path.exists(lib["pom"]):
        deps[name] = {a for a in re.findall(r"<artifactId>([^<]+)</artifactId>", read(lib["pom"])) if a in libs and a != name}
order, state = [], {}


def visit(n):
    if state.get(n) == 2:
        return
    state[n] = 1
    for d in sorted(deps[n]):
        if state.get(d) != 1:
            visit(d)
    state[n] = 2
    order.append(n)


for n in sorted(libs):
    visit(n)
order.reverse()
res_dirs = [os.path.join(libs[n]["dir"], "res") for n in order if os.path.isdir(os.path.join(libs[n]["dir"], "res"))]

# 4. aapt, when any input changed since the last run.
inputs = [manifest] + sorted(glob.glob(os.path.join(app_res, "**", "*"), recursive=True)) \
    + sorted(glob.glob(os.path.join(app_assets, "**", "*"), recursive=True)) + res_dirs
digest = hashlib.sha1("\n".join(f"{p}:{os.path.getmtime(p)}" for p in inputs if os.path.exists(p)).encode()).hexdigest()
stamp = os.path.join(aapt_out, "inputs.sha1")
if not (os.path.exists(stamp) and read(stamp) == digest and os.path.exists(res_apk)):
    shutil.rmtree(gen, ignore_errors=True)
    shutil.rmtree(lib_gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(aapt_out, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", manifest, "-S", app_res]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(app_assets):
        cmd += ["-A", app_assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--output-text-symbols", aapt_out, "-F", res_apk]
    subprocess.run(cmd, check=True)

    # 5. One R per library package, with the ids of the app's table.
    table = {}
    for line in read(os.path.join(aapt_out, "R.txt")).splitlines():
        kind, typ, name, value = line.split(" ", 3)
        table[(typ, name)] = (kind, value)
    packages = {}
    for lib in libs.values():
        rtxt = os.path.join(lib["dir"], "R.txt")
        man = os.path.join(lib["dir"], "AndroidManifest.xml")
        if not (os.path.exists(rtxt) and os.path.exists(man)):
            continue
        pkg = ET.parse(man).getroot().get("package")
        if pkg == APP_PACKAGE:
            continue
        for line in read(rtxt).splitlines():
            if line.strip():
                kind, typ, name, _ = line.split(" ", 3)
                packages.setdefault(pkg, {}).setdefault(typ, {})[name] = kind
    for pkg, types in packages.items():
        out = [f"package {pkg};", "", "public final class R {"]
        for typ in sorted(types):
            out.append(f"  public static final class {typ} {{")
            for name, kind in sorted(types[typ].items()):
                value = table.get((typ, name), (kind, "{ }" if kind == "int[]" else "0"))[1]
                if kind == "int[]":
                    out.append(f"    public static final int[] {name} = {value};")
                else:
                    out.append(f"    public static final int {name} = {value};")
            out.append("  }")
        out.append("}")
        path = os.path.join(lib_gen, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        write(path, "\n".join(out) + "\n")
    write(stamp, digest)

# 6. Robolectric reads the manifest and the resource APK from this file on the test classpath.
config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
write(config, f"android_merged_manifest={manifest}\nandroid_resource_apk={res_apk}\nandroid_custom_package={APP_PACKAGE}\n")
