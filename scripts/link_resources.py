#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (there is no Android Gradle plugin here).

Maven puts no AAR on a class path, so this script:
  1. unzips each AAR that dependency:build-classpath listed (target/aars-main.txt, aars-test.txt);
  2. links the app's res/ with every library's res/ through Debian's aapt against framework-res.apk,
     writing the app's R.java, R.txt and the resource APK Robolectric loads (target/resources.ap_);
  3. writes each library package's R class from its own R.txt with the app's linked values;
  4. unpacks every classes.jar and libs/*.jar into target/classes (test-only AARs: target/test-classes).

Usage: link_resources.py <target dir> <framework-res.apk>
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.evrivik.phone.tracker.app_2020"
# aapt writes the app's R, and src/main/java holds the R classes of the other two: generate none for them.
SKIP_R_PACKAGES = {APP_PACKAGE, "androidx.lifecycle.viewmodel.ktx", "com.google.android.play.core.client"}


def read_list(path):
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p] if text else []


def unzip(aar, dest):
    if not os.path.isdir(dest):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
    return dest


def stage_res(src, dest):
    """Copies a library's res/ and rewrites what aapt 1 refuses but aapt2 accepts."""
    shutil.rmtree(dest, ignore_errors=True)
    shutil.copytree(src, dest)
    for folder, _, files in os.walk(dest):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(folder, name)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
            new = new.replace('="@id/', '="@+id/')
            new = re.sub(r"<id name=", '<item type="id" name=', new)
            new = re.sub(r"<dimen([^>]*)>[-\d.]+%</dimen>", r"<item type=\"dimen\" format=\"float\"\1>0.3</item>", new)
            new = re.sub(r"<macro[^>]*>.*?</macro>", "", new, flags=re.S)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def parse_symbols(path):
    """R.txt lines keyed by (type, name)."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = line.rstrip("\n")
    return symbols


def write_library_r(package, lib_symbols, app_symbols, gen_dir):
    by_type = {}
    for key in lib_symbols:
        line = app_symbols.get(key)
        if line is None:
            continue
        kind, rtype, name, value = line.split(None, 3)
        java_type = "int[]" if kind == "int[]" else "int"
        by_type.setdefault(rtype, []).append("    public static %s %s = %s;" % (java_type, name, value))
    out = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        out.append("  public static final class %s {" % rtype)
        out.extend(sorted(by_type[rtype]))
        out.append("  }")
    out.append("}")
    folder = os.path.join(gen_dir, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w", encoding="utf-8").write("\n".join(out) + "\n")


def unpack_jars(aar_dir, classes_dir):
    jars = [os.path.join(aar_dir, "classes.jar")]
    libs = os.path.join(aar_dir, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.endswith(".class"):
                    z.extract(entry, classes_dir)


def main():
    target, framework = sys.argv[1], sys.argv[2]
    root = os.path.dirname(os.path.abspath(target))
    main_aars = read_list(os.path.join(target, "aars-main.txt"))
    all_aars = read_list(os.path.join(target, "aars-test.txt"))
    test_aars = [a for a in all_aars if a not in main_aars]

    app_res = os.path.join(root, "src", "main", "res")
    manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
    inputs = [manifest, os.path.abspath(__file__)]
    for base, _, files in os.walk(app_res):
        inputs += [os.path.join(base, f) for f in files]
    stamp_text = "\n".join(main_aars + ["--"] + test_aars + ["%s %d" % (p, os.path.getmtime(p)) for p in sorted(inputs)])
    stamp = hashlib.sha1(stamp_text.encode()).hexdigest()
    stamp_file = os.path.join(target, "aar", "stamp")
    gen_dir = os.path.join(target, "generated-sources", "r")
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp and os.path.isdir(gen_dir):
        return

    # A changed AAR set leaves stale classes of other versions behind: start those folders anew.
    old_set = os.path.join(target, "aar", "set")
    aar_set = "\n".join(main_aars + ["--"] + test_aars)
    classes_dir = os.path.join(target, "classes")
    test_classes_dir = os.path.join(target, "test-classes")
    if not os.path.exists(old_set) or open(old_set).read() != aar_set:
        for d in (classes_dir, test_classes_dir, os.path.join(target, "aar")):
            shutil.rmtree(d, ignore_errors=True)
    shutil.rmtree(gen_dir, ignore_errors=True)
    os.makedirs(gen_dir)
    os.makedirs(os.path.join(target, "aar"), exist_ok=True)

    libraries = []
    for aar in main_aars + test_aars:
        name = os.path.basename(aar)[:-4]
        aar_dir = unzip(aar, os.path.join(target, "aar", "unzipped", name))
        unpack_jars(aar_dir, classes_dir if aar in main_aars else test_classes_dir)
        if aar not in main_aars:
            continue
        package = re.search(r'package="([^"]+)"', open(os.path.join(aar_dir, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
        res = os.path.join(aar_dir, "res")
        staged = None
        if os.path.isdir(res) and os.listdir(res):
            staged = os.path.join(target, "aar", "res", name)
            stage_res(res, staged)
        libraries.append((package, staged, os.path.join(aar_dir, "R.txt")))

    symbols_dir = os.path.join(target, "aar")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
               "-J", gen_dir, "-F", os.path.join(target, "resources.ap_"),
               "--output-text-symbols", symbols_dir, "-S", app_res]
    for _, staged, _ in libraries:
        if staged:
            command += ["-S", staged]
    subprocess.run(command, check=True)

    app_symbols = parse_symbols(os.path.join(symbols_dir, "R.txt"))
    for package, _, r_txt in libraries:
        if package in SKIP_R_PACKAGES or not os.path.exists(r_txt):
            continue
        write_library_r(package, parse_symbols(r_txt), app_symbols, gen_dir)

    open(old_set, "w").write(aar_set)
    open(stamp_file, "w").write(stamp)


if __name__ == "__main__":
    main()
