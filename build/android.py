#!/usr/bin/env python3
"""Android build step that Maven lacks, run at generate-sources from the project's root.

Puts the classes of each AAR in target/aar into target/classes, compiles the app's and the AARs'
resources with Debian's aapt into target/resources.ap_, compiles the AARs' R classes, and writes
the test_config.properties through which Robolectric finds the resources and the manifest.
"""
import glob, os, re, shutil, subprocess, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
T = os.path.abspath('target')
CLASSES, WORK, GEN = f'{T}/classes', f'{T}/aar-res', f'{T}/generated-r'

# aapt1 with the API-29 framework knows only the framework attributes that this table holds.
dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True, check=True).stdout
framework_attrs = set(re.findall(r'android:attr/(\w+)', dump))

def fit_for_aapt(res):
    """Rewrites an AAR's resources into the forms that aapt1 and framework-res 29 accept."""
    for folder in glob.glob(f'{res}/*'):
        if re.search(r'-v([3-9]\d)$', folder):  # newer than API 29
            shutil.rmtree(folder)
    for path in glob.glob(f'{res}/*/*.xml'):
        text = open(path, encoding='utf-8').read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = '\n'.join(line for line in fixed.split('\n')
                          if all(a in framework_attrs for a in re.findall(r'(?:name="|\s)android:(\w+)', line)))
        if fixed != text:
            open(path, 'w', encoding='utf-8').write(fixed)

shutil.rmtree(WORK, ignore_errors=True)
shutil.rmtree(GEN, ignore_errors=True)
os.makedirs(CLASSES, exist_ok=True)
res_dirs, packages = [], []
for aar in sorted(glob.glob(f'{T}/aar/*.aar')):
    out = f'{WORK}/{os.path.basename(aar)[:-4]}'
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    if os.path.exists(f'{out}/classes.jar'):
        with zipfile.ZipFile(f'{out}/classes.jar') as z:
            z.extractall(CLASSES, [n for n in z.namelist() if n != 'META-INF/MANIFEST.MF'])
    if os.path.isdir(f'{out}/res'):
        fit_for_aapt(f'{out}/res')
        res_dirs += ['-S', f'{out}/res']
    if os.path.exists(f'{out}/R.txt') and os.path.getsize(f'{out}/R.txt'):
        packages.append(re.search(r'package="([^"]+)"', open(f'{out}/AndroidManifest.xml').read()).group(1))

# aapt1 rejects manifest attributes newer than API 29; Robolectric reads the real manifest.
manifest = open('src/main/AndroidManifest.xml', encoding='utf-8').read()
os.makedirs(f'{WORK}/manifest', exist_ok=True)
open(f'{WORK}/manifest/AndroidManifest.xml', 'w', encoding='utf-8').write(
    re.sub(r'\s*android:dataExtractionRules="[^"]*"', '', manifest))
os.makedirs(GEN)
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
                '-M', f'{WORK}/manifest/AndroidManifest.xml', '-I', FRAMEWORK, '-S', 'src/main/res', *res_dirs,
                '--extra-packages', ':'.join(sorted(set(packages))), '-J', GEN, '-F', f'{T}/resources.ap_'], check=True)

# The app's own R stays the hand-written src/main/java/com/example/R.java, whose ids public.xml keeps.
library_r = [p for p in glob.glob(f'{GEN}/**/R.java', recursive=True) if p != f'{GEN}/com/example/R.java']
subprocess.run(['javac', '-nowarn', '-d', CLASSES, *library_r], check=True)

os.makedirs(f'{CLASSES}/com/android/tools', exist_ok=True)
with open(f'{CLASSES}/com/android/tools/test_config.properties', 'w') as f:
    f.write(f'android_resource_apk={T}/resources.ap_\n'
            f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
            'android_custom_package=com.example\n')
