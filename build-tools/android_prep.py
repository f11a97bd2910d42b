#!/usr/bin/env python3
"""Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources).

Unpacks the AARs that copy-dependencies put under <build>/aar-files, patches their res for
Debian's aapt (v1), extracts their classes into <build>/classes (or <build>/test-classes for
test-only AARs), merges their assets, runs aapt to make R.java for the app and every library
package plus the resources.ap_ that Robolectric reads, and writes Robolectric's test_config.
Usage: android_prep.py <basedir> <build directory>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, build = sys.argv[1], sys.argv[2]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.rendador.haoyunwang'
# packages whose R the code imports although no AAR brings them (stubs/)
EXTRA_PACKAGES = ['com.lbq.library']


def aars(kind):
    folder = os.path.join(build, 'aar-files', kind)
    return sorted(f for f in os.listdir(folder) if f.endswith('.aar')) if os.path.isdir(folder) else []


def patch_values(res):
    for root, _, files in os.walk(res):
        if not os.path.basename(root).startswith('values'):
            continue
        for name in files:
            if not name.endswith('.xml'):
                continue
            path = os.path.join(root, name)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
            if new != text:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(new)


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            # META-INF is left out but for Kotlin's module files, which its top-level functions need
            if info.filename.endswith('/') or (info.filename.startswith('META-INF/')
                                               and not info.filename.endswith('.kotlin_module')):
                continue
            z.extract(info, dest)


main_aars = set(aars('main'))
all_aars = aars('all')
classes = os.path.join(build, 'classes')
test_classes = os.path.join(build, 'test-classes')
assets = os.path.join(build, 'aar-assets')
res_dirs, packages = [], []
for aar in all_aars:
    kind = 'main' if aar in main_aars else 'all'
    out = os.path.join(build, 'aars', aar[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(os.path.join(build, 'aar-files', kind, aar)) as z:
            z.extractall(out)
        res = os.path.join(out, 'res')
        if os.path.isdir(res):
            patch_values(res)
    dest = classes if kind == 'main' else test_classes
    jars = [os.path.join(out, 'classes.jar')]
    libs = os.path.join(out, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.isfile(jar):
            extract_jar(jar, dest)
    if os.path.isdir(os.path.join(out, 'assets')):
        shutil.copytree(os.path.join(out, 'assets'), assets, dirs_exist_ok=True)
    if kind != 'main':
        continue
    if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
        res_dirs.append(os.path.join(out, 'res'))
    rtxt = os.path.join(out, 'R.txt')
    if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
        with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
            pkg = re.search(r'package="([^"]+)"', f.read()).group(1)
        if pkg not in packages:
            packages.append(pkg)

app_assets = os.path.join(base, 'src', 'main', 'assets')
if os.path.isdir(app_assets):
    shutil.copytree(app_assets, assets, dirs_exist_ok=True)
os.makedirs(assets, exist_ok=True)
gen = os.path.join(build, 'generated-sources', 'aapt')
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
       '-S', os.path.join(base, 'src', 'main', 'res')]
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(build, 'resources.ap_'),
        '--extra-packages', ':'.join(packages + EXTRA_PACKAGES), '-A', assets]
subprocess.run(cmd, check=True)

config = os.path.join(test_classes, 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
    f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
    f.write('android_resource_apk=%s\n' % os.path.join(build, 'resources.ap_'))
    f.write('android_custom_package=%s\n' % APP_PACKAGE)
